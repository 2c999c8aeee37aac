package status

/**
 * A status held by ui.state.StatusViewModel; IDLE until something changes it.
 */
enum class SecondaryState {
    IDLE
}
