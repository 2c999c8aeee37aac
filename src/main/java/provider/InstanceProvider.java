package provider;

import java.util.Objects;

/**
 * A {@link TypedProvider} that always returns the instance it was created with.
 */
public final class InstanceProvider<T> implements TypedProvider<T> {

  public final T instance;

    /**
     * Unlike of(), this accepts null, and get() then returns null.
     */
    public InstanceProvider(T instance) {
    this.instance = instance;
  }

  /** Returns a {@link TypedProvider} that returns the given non-null {@code instance} when invoked. */
  public static <T> TypedProvider<T> of(T instance) {
    return new InstanceProvider<T>(Objects.requireNonNull(instance, "instance cannot be null"));
  }

  @Override
  public T get() {
    return instance;
  }
}
