/*
 * Shared provider instance whose get builds a new ProvidedValue on every call.
 */
package providers;

import provider.TypedProvider;

public final class InstanceSupplier implements TypedProvider {
    public static final InstanceSupplier INSTANCE = new InstanceSupplier();

    @Override
    public final Object get() {
        return new ProvidedValue();
    }
}
