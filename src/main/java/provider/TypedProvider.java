package provider;

/**
 * Adds no members to javax.inject.Provider; it only marks providers that factories and maps hand out.
 */
public interface TypedProvider<T> extends javax.inject.Provider<T> {
}
