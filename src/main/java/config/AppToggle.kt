package config

/**
 * Parts of the app that a build may leave out.
 */
object AppToggle {

    /** Live TV (the channels, the guide and their subscription) is part of this build. */
    val isLiveTVEnabled: Boolean = true
}
