package provider;

/**
 * Adds no members to cj.a_2; it only marks providers that factories and maps hand out.
 */
public interface TypedProvider<T> extends cj.a_2<T> {
}
