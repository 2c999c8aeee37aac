// Stand-in for the NPAW plugin's thread helper (com.npaw.core.util.thread.TaskUtil); the plugin is
// not served by any registry.
package com.npaw.core.util.thread

import android.os.Handler
import android.os.Looper
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

object TaskUtil {
    private const val WAIT_MS = 2_000L

    /**
     * Runs [block] on [looper]'s thread and waits for its result. On that thread already, or with
     * no looper, it runs in place. Gives null when the looper does not run it in time.
     */
    @JvmStatic
    fun <T> runSyncIn(looper: Looper?, block: () -> T): T? {
        if (looper == null || looper.thread === Thread.currentThread()) return block()
        val latch = CountDownLatch(1)
        var result: T? = null
        var failure: Throwable? = null
        val posted = Handler(looper).post {
            try {
                result = block()
            } catch (t: Throwable) {
                failure = t
            } finally {
                latch.countDown()
            }
        }
        if (!posted || !latch.await(WAIT_MS, TimeUnit.MILLISECONDS)) return null
        failure?.let { throw it }
        return result
    }
}
