package provider;

/**
 * A {@link javax.inject.Provider} implementation that memoizes the result of a given delegate provider using
 * simple field caching without locking, unlike {@link MemoizedProvider}.
 *
 * @param <T> The type of the object provided by this provider.
 */
public final class SingleCheckProvider<T> implements javax.inject.Provider<T> {
  public static final Object UNINITIALIZED = new Object();

  public volatile javax.inject.Provider<T> delegate;
  public volatile Object instance = UNINITIALIZED;

  public SingleCheckProvider(javax.inject.Provider<T> delegate) {
    this.delegate = delegate;
  }

  @SuppressWarnings("unchecked")
  public static <P extends javax.inject.Provider<T>, T> javax.inject.Provider<T> wrapLazily(P delegate) {
    // Both memoizing types are returned as is; MemoizedProvider already gives the stronger
    // single-instance guarantee.
    if (delegate instanceof SingleCheckProvider) {
      return delegate;
    } else if (delegate instanceof MemoizedProvider) {
      return (javax.inject.Provider) delegate;
    } else {
      return new SingleCheckProvider<T>(delegate);
    }
  }

  @SuppressWarnings("unchecked")
  @Override
  public T get() {
    Object result = instance;
    if (result == UNINITIALIZED) {
      // There is no lock, so two threads can both call delegate.get() and briefly see different
      // instances. The last write wins.
      javax.inject.Provider<T> providedDelegate = delegate;
      if (providedDelegate == null) {
        // A null delegate means another thread finished; instance was written before the delegate
        // was cleared, so this read sees it.
        result = instance;
      } else {
        instance = result = providedDelegate.get();
        delegate = null;
      }
    }
    return (T) result;
  }

}
