/*
 * Point subclass adding integer columns and rows to its x and y.
 */
package geometry;

public final class Size2 extends Point {

    public int columns;
    public int rows;

}
