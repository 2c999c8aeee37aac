package app.state

/** Whether the VOD player plays or is paused. */
enum class PlayerStatus {
    Playing,
    Paused
}
