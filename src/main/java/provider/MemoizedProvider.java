package provider;

/**
 * A {@link javax.inject.Provider} implementation that memoizes the result of a given delegate provider using
 * double-checked locking and drops the delegate once the result is stored.
 *
 * @param <T> The type of the object provided by this provider.
 */
public final class MemoizedProvider<T> implements javax.inject.Provider<T> {
  /**
   * A private sentinel instead of null, so null can itself be a memoized result.
   */
  public static final Object UNINITIALIZED = new Object();

  public volatile javax.inject.Provider<T> delegate;
  public volatile Object instance = UNINITIALIZED;

  public MemoizedProvider(javax.inject.Provider<T> delegate) {
    this.delegate = delegate;
  }

  @SuppressWarnings("unchecked")
  public static <P extends javax.inject.Provider<T>, T> javax.inject.Provider<T> memoize(P delegate) {
    // Already memoizing; wrapping again would only add a second lock.
    if (delegate instanceof MemoizedProvider) {
      return delegate;
    }
    return new MemoizedProvider<T>(delegate);
  }

  @SuppressWarnings("unchecked")
  public static Object checkRecursion(Object oldInstance, Object newInstance) {
    boolean memoized = (oldInstance != UNINITIALIZED);
    if (memoized && (oldInstance != newInstance)) {
      throw new IllegalStateException(
          "Scoped provider was invoked recursively returning "
              + "different results: "
              + oldInstance
              + " & "
              + newInstance
              + ". "
              + "This is likely due to a circular dependency.");
    }
    return newInstance;
  }

  @SuppressWarnings("unchecked")
  @Override
  public T get() {
    Object result = instance;
    // Lock-free fast path; the volatile read sees a fully published instance.
    if (result == UNINITIALIZED) {
      synchronized (this) {
        result = instance;
        if (result == UNINITIALIZED) {
          result = delegate.get();
          instance = result = checkRecursion(instance, result);
          // Releases the delegate so it can be collected. From here on instance is never the
          // sentinel, so the delegate is not read again.
          delegate = null;
        }
      }
    }
    return (T) result;
  }

}
