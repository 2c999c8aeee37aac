package playback.seek

/** Abstraction for manual seek interaction. */
interface SeekControl {
  /** True while no seek direction is active. */
  val isIdle: Boolean

  /** Current accumulated seek offset in milliseconds. */
  val seekOffset: Long

  /** Starts or increases backward seeking. */
  fun seekBackward()

  /** Starts or increases forward seeking. */
  fun seekForward()

  /** Applies the accumulated seek offset. */
  fun commitSeek()
}
