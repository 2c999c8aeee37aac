/*
 * Mutable Geometry holding integer start and end; no ordering between them is enforced.
 */
package geometry;

import shapes.Geometry;

public final class Range implements Geometry {
    public int start;
    public int end;
}
