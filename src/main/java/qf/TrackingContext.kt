package qf

/** The kind of screen a rows screen is, for the tracking and the actions it offers. */
enum class TrackingContext {
    Shows,
    Recordings
}
