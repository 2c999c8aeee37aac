package providers

/**
 * The value that [InstanceSupplier] builds: a fresh instance on each get. It carries no state.
 */
class ProvidedValue
