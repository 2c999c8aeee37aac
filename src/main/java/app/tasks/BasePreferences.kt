package app.tasks

/**
 * The base type of the app's key-value stores.
 */
interface BasePreferences
