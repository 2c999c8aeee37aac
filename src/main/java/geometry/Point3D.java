/*
 * Mutable Geometry holding integer x, y and z coordinates, with no methods.
 */
package geometry;

import shapes.Geometry;

public final class Point3D implements Geometry {

    public int x;
    public int y;
    public int z;
}
