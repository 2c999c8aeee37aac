/*
 * Closed set of migration stages, each a singleton object with no data.
 */
package app.migration

sealed class MigrationState {
    object NoneState: MigrationState()
    object PendingState: MigrationState()
    object CompletedState: MigrationState()
    object FailedState: MigrationState()
    object SkippedState: MigrationState()

}
