/*
 * Holds a fixed set of worker class names as plain strings.
 */
package app.work

internal object WorkerNames {
    val workClassNames = setOf(
        "FetchEventsWork",
        "FetchNextWeekEventsUseCase",
        "UpdateTIFChannelsWork",
        "UpdateTIFEpgWork",
    )
}
