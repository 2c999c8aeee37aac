package com.tappx.ads;

/**
 * A container that holds a value reference for a specific time-to-live.
 * <p>
 * Querying the value after that time returns {@code null}; storing a new
 * value restarts the time.
 *
 */
public class ExpiringValue<T> implements ValueHolder<T> {
    /** Largest supported time-to-live for the value, in milliseconds. */
    private final long ttl;
    /** Timestamp when the value was last refreshed. */
    private long timestamp;
    /** Value that this object keeps internal track of. */
    private T value;

    /**
     * Creates a new expiring value over the specified period.
     *
     * @param ttl largest time that the stored value is considered to be valid,
     *            in milliseconds; negative values are treated as zero
     */
    public ExpiringValue(long ttl) {
        this.ttl        = ttl < 0 ? 0 : ttl;
    }

    /** {@inheritDoc} */
    @Override
    public T getValue() {
        T    currentValue;
        long currentTimestamp;

        // Both fields are read under one lock so the value and its timestamp match.
        synchronized (this) {
            currentValue     = value;
            currentTimestamp = timestamp;
        }

        // A zero timestamp means it was never set. abs also expires values when the clock jumps
        // back past ttl. With ttl 5000 and a set at 1000, a read at 6000 is valid and a read at
        // 6001 is not.
        boolean expired = currentValue == null || currentTimestamp == 0 ||
                        Math.abs(now() - currentTimestamp) > ttl;
        return expired ? null : currentValue;
    }

    /** {@inheritDoc} */
    @Override
    public void setValue(T value) {
        synchronized (this) {
            this.value     = value;
            // Storing null restarts the timer, but getValue still returns null.
            this.timestamp = now();
        }
    }

    /**
     * Returns the current timestamp in milliseconds.
     *
     * @return the current timestamp in milliseconds
     */
    private long now() {
        return Clock.now();
    }
}
