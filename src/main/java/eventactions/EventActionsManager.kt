package eventactions

/**
 * The event actions a page holds back until the user leaves it (e.g. a recording removed from
 * a list while it is shown).
 */
class EventActionsManager {
    private val pending = mutableListOf<() -> Unit>()

    fun post(action: () -> Unit) {
        pending.add(action)
    }

    internal fun takeAll(): List<() -> Unit> = pending.toList().also { pending.clear() }
}

/** Runs the held-back actions, in the order they came. */
fun EventActionsManager.flush() {
    takeAll().forEach { it() }
}
