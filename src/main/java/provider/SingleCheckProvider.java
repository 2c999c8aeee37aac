package provider;

/**
 * A {@link cj.a_2} implementation that memoizes the result of a given delegate provider using
 * simple field caching without locking, unlike {@link MemoizedProvider}.
 *
 * @param <T> The type of the object provided by this provider.
 */
public final class SingleCheckProvider<T> implements cj.a_2<T> {
  public static final Object UNINITIALIZED = new Object();

  public volatile cj.a_2<T> delegate;
  public volatile Object instance = UNINITIALIZED;

  public SingleCheckProvider(cj.a_2<T> delegate) {
    this.delegate = delegate;
  }

  @SuppressWarnings("unchecked")
  public static <P extends cj.a_2<T>, T> cj.a_2<T> wrapLazily(P delegate) {
    // Both memoizing types are returned as is; MemoizedProvider already gives the stronger
    // single-instance guarantee.
    if (delegate instanceof SingleCheckProvider) {
      return delegate;
    } else if (delegate instanceof MemoizedProvider) {
      return (cj.a_2) delegate;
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
      cj.a_2<T> providedDelegate = delegate;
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
