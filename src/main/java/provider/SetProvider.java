/*
 * Assembles a fresh unmodifiable set on each get() call by merging the values of single-element
 * providers with the contents of collection providers. The collections are fetched first so their
 * sizes can be summed into the hash set's capacity. Then the single elements are added, then the
 * collection elements; duplicates collapse and any null element throws a NullPointerException.
 */
package provider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * A {@link TypedProvider} implementation that provides unmodifiable set instances.
 *
 * <p>The elements of the provided set come from the delegate element providers and from the
 * delegate collection providers; null elements are rejected.
 */
public final class SetProvider<T> implements TypedProvider {

  public static final int INITIAL_SIZE = 0;

  static {
    InstanceProvider.of(Collections.emptySet());
  }

  public final List<javax.inject.Provider<T>> providers;
  public final List<javax.inject.Provider<Collection<T>>> collectionProviders;

  public SetProvider(List<javax.inject.Provider<T>> contributingProviders,
                      List<javax.inject.Provider<Collection<T>>> contributingCollectionProviders) {
    this.providers = contributingProviders;
    this.collectionProviders = contributingCollectionProviders;
  }

    @Override
    public final Object get() {
    // The count starts at one slot per element provider and adds each collection's size. For
    // example, two element providers plus collections of 3 and 0 give 5, which mapCapacity turns
    // into a capacity that holds them without resizing.
    int size = providers.size();
    List<Collection<T>> providedCollections = new ArrayList(collectionProviders.size());
    for (int i = 0, n = collectionProviders.size(); i < n; i++) {
      javax.inject.Provider<Collection<T>> c = collectionProviders.get(i);
      Collection<T> providedInstance = c.get();
      size += providedInstance.size();
      providedCollections.add(providedInstance);
    }

    Set<T> providedSet = new HashSet<T>(kotlin.collections.MapsKt.mapCapacity(size));
    for (int i = 0, n = providers.size(); i < n; i++) {
      javax.inject.Provider<T> p = providers.get(i);
      Object provided = p.get();
      providedSet.add(Objects.requireNonNull((T) provided));

    }


    for (int i = 0, n = providedCollections.size(); i < n; i++) {
      Collection<T> map = providedCollections.get(i);

      for (Object element : map) {
        providedSet.add(Objects.requireNonNull((T)element));
      }

    }

    // The backing HashSet is local to this call, so the returned view is the only reference to it.
    return Collections.unmodifiableSet(providedSet);
  }

}
