package com.tappx.ads;

/**
 * Represents the result of an operation, which can either be a success with a value
 * or a failure with an error.
 *
 * @param <T> The type of the success value
 */
public class Result<T> {
    /** The success value, if the operation was successful. */
    public final T value;

    /** The error, if the operation failed. */
    public final AdLoadException error;

    /** Private constructor used internally for success result. */
    private Result(T value) {
        // The value may be null, as with Result<Void>; such a result is still a success.
        this.value = value;
        this.error = null;
    }

    /** Private constructor used internally for error result. */
    private Result(AdLoadException error) {
        // Passing a null error produces a result that isSuccess reports as a success.
        this.value = null;
        this.error = error;
    }

    /**
     * Creates a successful result with the given value.
     *
     * @param value The value of the successful result
     * @return A new Result instance representing success
     */
    public static <T> Result<T> success(T value) {
        return new Result<>(value);
    }

    /**
     * Creates a failed result with the given error.
     *
     * @param error The error that caused the failure
     * @return A new Result instance representing failure
     */
    public static <T> Result<T> failure(AdLoadException error) {
        return new Result<>(error);
    }

    /**
     * Checks if the result is a success.
     *
     * @return true if the result is a success, false if it contains an error
     */
    public boolean isSuccess() {
        // Success depends only on error being null, never on the value.
        return error == null;
    }

    /**
     * Callback interface for handling a successful result.
     *
     * @param <T> The type of the success value
     */
    public interface SuccessListener<T> {
        /**
         * Called when the result is a success.
         *
         * @param value The value of the successful result
         */
        void onSuccess(T value);
    }

    /**
     * Callback interface for handling an error result.
     */
    public interface ErrorListener {
        /**
         * Called when the result contains an error.
         *
         * @param error The error that occurred
         */
        void onError(AdLoadException error);
    }
}
