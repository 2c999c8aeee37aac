/*
 * Robolectric tests of ActivityOrCacheRunnable's two variants: with 1 it empties the context's
 * cache directory, nested folders included, and with 0 it finishes the activity passed as its
 * context.
 */
package maintenance

import android.app.Activity
import android.content.Context
import java.io.File
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ActivityOrCacheRunnableTest {

    @Test
    fun clearsTheCacheDirectory() {
        val context: Context = RuntimeEnvironment.getApplication()
        val nested = File(context.cacheDir, "images/a.jpg")
        nested.parentFile!!.mkdirs()
        nested.writeText("x")

        ActivityOrCacheRunnable(context, 1).run()

        assertFalse(nested.exists())
        // The images folder itself must go too, not only the file in it.
        assertFalse(nested.parentFile!!.exists())
    }

    @Test
    fun variantZeroFinishesTheActivity() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        ActivityOrCacheRunnable(activity, 0).run()

        assertTrue(activity.isFinishing)
    }
}
