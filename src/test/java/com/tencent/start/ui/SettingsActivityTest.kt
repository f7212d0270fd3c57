/*
 * Robolectric tests that drive SettingsActivity and check what it shows, what it stores and what
 * it starts. The traffic test seeds two keys in the "user_local" group of StartCGSettings, builds
 * the screen, changes both through the UI and reads them back from the store and from a fresh
 * SettingsRepositoryImpl; tearDown blanks those keys afterwards. The other two tests sign in
 * first, then use tap, which finds a view by its exact text through views and clicks its nearest
 * clickable ancestor.
 */
package com.tencent.start.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import app.account.SettingsRepositoryImpl
import app.codes.map.PlayTestSupport
import app.codes.map.PlayTestSupport.Companion.waitFor
import app.ui.binding.AuthProtocolBinding
import app.ui.binding.NetworkTrafficSettingBinding
import com.tencent.start.AppStartTest
import com.tencent.start.R
import com.tencent.start.sdk.StartCGSettings
import com.tencent.start.web.InformationActivity
import com.tencent.start.web.ScreenShot
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * The settings screen shows the traffic settings, a chosen day limit and the multi-channel switch are saved and persist.
 * For a signed-in user the 个人信息 row opens the user information page, and the auto-add switch's image shows its state.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    /** The native stand-in's stored settings outlive the test: back to unset, as other tests expect. */
    @After
    fun tearDown() {
        // Only the two keys the traffic test writes are blanked; any other key a test stores is
        // left as it was.
        StartCGSettings().run {
            putLocalExtra("user_local", "net_traffic_day_calculated_limit", "")
            putLocalExtra("user_local", "enable_multi_channel_opt", "")
        }
    }

    @Test
    fun trafficSettingsChangeAndPersist() {
        val cg = StartCGSettings()
        // Seeded before the activity is built, so the screen reads 100 and 0 when it is created.
        cg.putLocalExtra("user_local", "net_traffic_day_calculated_limit", "100")
        cg.putLocalExtra("user_local", "enable_multi_channel_opt", "0")
        val page = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // Lets work posted during setup run before the day text is read.
        ShadowLooper.idleMainLooper()
        val day = page.findViewById<TextView>(R.id.settings_traffic_day)!!
        assertEquals(page.getString(R.string.settings_traffic_day, "100"), day.text.toString())

        day.performClick()
        ShadowLooper.idleMainLooper()
        val dialog = ShadowDialog.getLatestDialog()
        // The dialog's content frame holds the layout root as its first child, and getBinding
        // returns the binding attached to that root.
        val list = DataBindingUtil.getBinding<NetworkTrafficSettingBinding>(dialog.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0))!!.settingList
        assertEquals(6, list.adapter.count)
        // Position 4 is the fifth of the six options, the one the assertion below expects to set
        // 500.
        list.adapter.getView(4, null, list).performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(dialog.isShowing)
        assertEquals(page.getString(R.string.settings_traffic_day, "500"), day.text.toString())

        // Seeded as "0", so one click must store "1".
        page.findViewById<CheckBox>(R.id.settings_multi_channel)!!.performClick()
        assertEquals("500", cg.getLocalExtra("user_local", "net_traffic_day_calculated_limit"))
        assertEquals("1", cg.getLocalExtra("user_local", "enable_multi_channel_opt"))
        // A new repository loading from the store shows the 500 outlives the activity.
        val restarted = SettingsRepositoryImpl().apply { loadSettings() }
        assertEquals("500", restarted.settingsLiveData.value!!.netTrafficDayLimit)
    }

    @Test
    fun userInfoRowOpensInformationPage() {
        val server = AppStartTest.localServer()
        // The finally block shuts the server down even when an assertion fails.
        try {
            val app = RuntimeEnvironment.getApplication()
            PlayTestSupport(app).startEngine(app).signIn()
            val page = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
            tap(page, "个人信息")
            var next: Intent? = null
            // nextStartedActivity takes the intent off the queue, so it is kept in next for the
            // checks below.
            assertTrue(waitFor { next = shadowOf(page).nextStartedActivity; next != null })
            assertEquals(InformationActivity::class.java.name, next!!.component!!.className)
            // The page address is built from the local server's base URL, so it starts with that
            // server's /information URL.
            assertTrue(next!!.getStringExtra("url")!!.startsWith(server.url("/information").toString()))
        } finally {
            server.shutdown()
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun autoAddSwitchImageShowsItsState() {
        val app = RuntimeEnvironment.getApplication()
        PlayTestSupport(app).startEngine(app).signIn()
        val page = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val image = DataBindingUtil.getBinding<AuthProtocolBinding>(page.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0))!!.arrowImage
        // current is the layer the drawable's state picks, so it is compared by identity once the
        // image is selected.
        val off = image.drawable.current
        ScreenShot.save(page.window.decorView, "settings-auto-add-off")
        tap(page, "自动添加快捷方式")
        assertTrue(waitFor { image.isSelected })
        assertNotSame(off, image.drawable.current)
        ScreenShot.save(page.window.decorView, "settings-auto-add-on")
    }

    /** A tap on the words shown: the touch goes to the nearest clickable view under them. */
    private fun tap(page: Activity, text: String) {
        // first throws when no TextView has exactly this text.
        var view: View = views(page.window.decorView).first { it is TextView && it.text.toString() == text }
        // Climbs parents until one is clickable; if none up to the decor view is, the cast of its
        // parent fails.
        while (!view.isClickable) view = view.parent as View
        view.performClick()
        ShadowLooper.idleMainLooper()
    }

    /**
     * Depth-first, root before children in index order, built lazily, so first stops at the
     * earliest match in tree order.
     */
    private fun views(root: View): Sequence<View> = sequenceOf(root) +
        ((root as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().flatMap { views(g.getChildAt(it)) } } ?: emptySequence())
}
