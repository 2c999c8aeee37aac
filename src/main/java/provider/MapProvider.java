package provider;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base for {@link TypedProvider}s of maps whose values come from delegate providers.
 * The held map of providers is unmodifiable.
 */
public abstract class MapProvider<K, V, V2> implements TypedProvider<Map<K, V2>> {

  public final Map<K, javax.inject.Provider<V>> providers;

    public MapProvider(Map<K, javax.inject.Provider<V>> providers) {
    // unmodifiableMap wraps without copying, so later changes to the passed map stay visible here.
    this.providers = Collections.unmodifiableMap(providers);
  }

  public static abstract class MapBuilderBase<K, V, V2> {
      /**
       * Insertion order is kept, so entries come out in put order.
       */
      public final LinkedHashMap<K, javax.inject.Provider<V>> providers =
      new LinkedHashMap(kotlin.collections.MapsKt.mapCapacity(47));

  }
}
