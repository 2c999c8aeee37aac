/*
 * Span subclass that adds a mutable padding value to its min and max.
 */
package geometry;

public final class Bounds extends Span {

    public int padding;

}
