/*
 * Mutable Geometry holding integer min and max; Bounds extends it with padding.
 */
package geometry;

import shapes.Geometry;

public class Span implements Geometry {
    public int min;
    public int max;
}
