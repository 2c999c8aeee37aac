package com.milevo.tivify.app.tv

import android.graphics.drawable.GradientDrawable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ResourcesTest {

    @Test
    fun appResourcesLoadWithTheNumberedDrawableThatTheCodeUses() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals("com.milevo.tivify.app.tv", app.packageName)
        // app/piloto/CarrierLogoObserver.kt asks for this drawable by number
        assertEquals(2131230993, R.drawable.carrier_logo_homologation)
        assertTrue(app.getDrawable(2131230993) is GradientDrawable)
        // a library's resources are in the same table
        assertTrue(app.resources.getLayout(androidx.leanback.R.layout.lb_browse_fragment) != null)
    }
}
