package provider;

import java.util.Map;
import java.util.Objects;

/**
 * A {@link MapProvider} whose provided map holds the delegate providers themselves.
 * The provided map is unmodifiable.
 */
public final class ProviderMap<K, V> extends MapProvider<K, V, javax.inject.Provider<V>> {
  public ProviderMap(Map<K, javax.inject.Provider<V>> providers) {
    super(providers);
  }

  /** Returns the unmodifiable map of providers. */
  @Override
  public Map<K, javax.inject.Provider<V>> get() {
    // Returns the same map every call without invoking any provider; values are created only when
    // a caller calls get() on an entry.
    return providers;
  }

  /** Collects keyed providers for a {@link ProviderMap}. */
  public static final class ProviderMapBuilder<K, V>
      extends MapBuilderBase<K, V, javax.inject.Provider<V>> {
    /**
     * Associates the specified non-null provider with the specified {@code key} in this {@link
     * ProviderMapBuilder}.
     */
    public ProviderMapBuilder<K, V> put(K key, javax.inject.Provider<V> provider) {
      // A null provider fails here rather than at use. Putting an existing key replaces its
      // provider but keeps the key's original position.
      providers.put(key, Objects.requireNonNull(provider, "provider"));
      return this;
    }
  }
}
