package component

/** Marks the views a player draws into: the video surface, the ad overlay and the debug text. */
interface PlayerComponent
