package base

/**
 * Implemented by the application, which owns the one app component.
 */
interface AppComponentProvider {
    fun appComponent(): Any
}
