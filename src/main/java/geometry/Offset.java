/*
 * Mutable Geometry holding a single integer offset, with no behavior of its own.
 */
package geometry;

import shapes.Geometry;

public final class Offset implements Geometry {

    public int offset;
}
