package app.flags

/**
 * Switches for ads; [forced] lets ads through whatever the plan says (off unless set, e.g. for
 * tests of the ad path).
 */
object AdFlags {

    @Volatile
    @JvmStatic
    var forced: Boolean = false

    @JvmStatic
    fun isForced(): Boolean = forced
}
