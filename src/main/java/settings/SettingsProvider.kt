package settings

/**
 * What the app module provides for the handling of forbidden responses. The object itself is
 * built elsewhere in the graph and implements this type.
 */
interface SettingsProvider
