/*
 * Checks that the app's resources, as Robolectric merges them, hold what the code expects. That
 * covers a drawable fetched by its literal id, a library layout in the same table, and the label,
 * tint and icon of ActionsButton. It also covers the ids and view classes inside several layouts,
 * and a raw clip that opens by file descriptor. Each assertion names the resource it checks, so a
 * failure points at the layout or id at fault.
 */
package com.milevo.tivify.app.tv

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.widget.TextViewCompat
import androidx.leanback.widget.BrowseFrameLayout
import app.tv.setup.ActionsButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
        // The resources resolve under this package name, and the R class used throughout is that
        // package's.
        assertEquals("com.milevo.tivify.app.tv", app.packageName)
        // app/piloto/CarrierLogoObserver.kt asks for this drawable by number
        assertEquals(2131230993, R.drawable.carrier_logo_homologation)
        // The literal must also load as a drawable, and it inflates as a GradientDrawable.
        assertTrue(app.getDrawable(2131230993) is GradientDrawable)
        // a library's resources are in the same table
        assertTrue(app.resources.getLayout(androidx.leanback.R.layout.lb_browse_fragment) != null)
    }

    @Test
    fun actionButtonsTakeTheirLabelTintAndIconFromResources() {
        val app = RuntimeEnvironment.getApplication()
        // The button is built from code with only a context, so its label, tint and icon all come
        // from its own defaults.
        val options = ActionsButton(app)
        assertEquals(app.getString(R.string.bt_actions), options.text.toString())
        // The default color of the compound drawable tint must be the app's blue.
        assertEquals(app.getColor(R.color.blue), TextViewCompat.getCompoundDrawableTintList(options)!!.defaultColor)
        // Index 0 of the relative compound drawables is the start side, which is where the icon is
        // expected.
        assertNotNull(options.compoundDrawablesRelative[0])
    }

    @Test
    fun layoutsHoldTheViewsTheirCodeLooksUpWithTheTypesItCastsTo() {
        val app = RuntimeEnvironment.getApplication()
        val inflater = LayoutInflater.from(app)
        // Inflates the layout without a parent and checks the root's class, then the class of each
        // listed id's view. A missing id gives null, which isInstance rejects. The resource name
        // serves as the assertion message.
        fun check(layout: Int, root: Class<*>, vararg views: Pair<Int, Class<*>>) {
            val v = inflater.inflate(layout, null, false)
            assertTrue(app.resources.getResourceName(layout), root.isInstance(v))
            for ((id, type) in views) {
                val child: View? = v.findViewById(id)
                assertTrue(app.resources.getResourceName(id), type.isInstance(child))
            }
        }
        val tv = TextView::class.java
        check(R.layout.activity_disconnected, FrameLayout::class.java, R.id.okBtn to Button::class.java)
        check(R.layout.fragment_logout, ConstraintLayout::class.java,
            R.id.descriptionTV to tv, R.id.fullDescriptionTV to tv, R.id.guideline to Guideline::class.java,
            R.id.logoutBtn to Button::class.java, R.id.titleTV to tv)
        check(R.layout.fragment_account, ConstraintLayout::class.java,
            R.id.carrierNameTV to tv, R.id.carrierTV to tv, R.id.descriptionTV to tv, R.id.deviceModelTV to tv,
            R.id.deviceModelValueTV to tv, R.id.emailTV to tv, R.id.emailUserValueTV to tv, R.id.helpMessageTV to tv,
            R.id.helpQrCode to ImageView::class.java, R.id.nameTV to tv, R.id.planDetailsTV to tv,
            R.id.planDetailsValueTV to tv, R.id.postalCodeTV to tv, R.id.postalCodeValueTV to tv,
            R.id.privacyBT to Button::class.java, R.id.privacyTV to tv, R.id.telephoneTV to tv,
            R.id.telephoneValueTV to tv, R.id.titleTV to tv, R.id.tvplusIdTV to tv, R.id.tvupUserTV to tv,
            R.id.usernameTV to tv, R.id.versionAppTV to tv, R.id.versionAppValueTV to tv)
        // View::class.java accepts any root, so only the two holder frames' types are checked
        // here.
        check(R.layout.fragment_section, View::class.java,
            R.id.childFragmentHolderFL to FrameLayout::class.java,
            R.id.childFragmentHolderMarginlessFL to FrameLayout::class.java)
        check(R.layout.fragment_single, FrameLayout::class.java,
            R.id.adContainerViewLL to LinearLayoutCompat::class.java, R.id.playerViewSV to SurfaceView::class.java,
            R.id.sponsoredByTV to AppCompatTextView::class.java)
        // The layout has no ids to check: only the root must be a TextView.
        check(R.layout.layout_simple_text_view, tv)
        // Both dial item layouts are held to the same three ids and types.
        for (dial in listOf(R.layout.dial_item_default, R.layout.dial_item_config)) {
            check(dial, View::class.java,
                R.id.dialTV to tv, R.id.channelNameTV to tv, R.id.channelLogoIV to ImageView::class.java)
        }
        // The dialog's root must be a BrowseFrameLayout, and all three of its buttons must be
        // AppCompatButton.
        check(R.layout.options_dialog, BrowseFrameLayout::class.java,
            R.id.acceptBT to AppCompatButton::class.java, R.id.resetBT to AppCompatButton::class.java,
            R.id.cancelBT to AppCompatButton::class.java)
    }

    @Test
    fun theAdPlaceholderClipIsStoredUncompressed() {
        // RawResourceDataSource opens raw resources through a file descriptor
        val fd = RuntimeEnvironment.getApplication().resources.openRawResourceFd(R.raw.output)
        // A compressed resource cannot be opened as a descriptor, so getting one with a positive
        // length shows that the clip is stored uncompressed.
        assertNotNull(fd)
        assertTrue(fd.length > 0)
    }
}
