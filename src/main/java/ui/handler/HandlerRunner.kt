package ui.handler

import android.os.Handler

/**
 * Runs tasks on [handler]; [DisposableRunnable] takes a pending one back from it.
 */
class HandlerRunner(@JvmField val handler: Handler)
