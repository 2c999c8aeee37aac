/*
 * Point subclass adding width, height, depth and weight fields, all plain integers.
 */
package geometry;

public final class Rect2 extends Point {

    public int width;
    public int height;
    public int depth;
    public int weight;

}
