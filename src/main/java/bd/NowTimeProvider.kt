package bd

import java.util.Calendar

/**
 * The clock the EPG fetches and the periodic checks read.
 */
open class NowTimeProvider {

    /** The current time in the default time zone. */
    open fun now(): Calendar = Calendar.getInstance()
}
