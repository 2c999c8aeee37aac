package app.binder;

/** Shared helpers of the binder proxies; reading {@link #classInit} initializes the class. */
public final class ParcelUtils {
    public static int classInit;

    private ParcelUtils() {
    }
}
