/*
 * Mutable Geometry holding an integer x and y; Rect2 and Size2 extend it.
 */
package geometry;

import shapes.Geometry;

public class Point implements Geometry {

    public int x;
    public int y;
}
