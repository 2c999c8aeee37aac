package module

/**
 * The module the graph builds the deeplink handler from; the handler itself needs nothing of it.
 */
open class AppModule
