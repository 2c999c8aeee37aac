package shapes;

/**
 * The common type of the plain int holders in geometry.
 */
public interface Geometry {
}
