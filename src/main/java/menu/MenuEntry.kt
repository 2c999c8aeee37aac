package menu

/**
 * One row of the home menu; [id] picks the page it opens.
 */
data class MenuEntry(val id: Long, val type: MenuEntryType)

enum class MenuEntryType(val id: Int) {
    HOME(1),
    LIVE(2),
    GUIDE(3),
    RECORDINGS(4),
    MOVIES(5),
    SERIES(6),
    TV_SHOWS(7),
    MORE_CONTENT(8),
    APPS(9),
    SETTINGS(10),
    EXIT(11),
}
