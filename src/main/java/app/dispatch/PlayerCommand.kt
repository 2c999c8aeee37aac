package app.dispatch

/** What a seek control tells the player about a trick-mode seek. */
enum class PlayerCommand {
    /** Keys move the position in steps: seek to the nearest key frame, which is fast. */
    START_SEEK,

    /** The seek is over: exact seeking again. */
    RESET_SEEK
}
