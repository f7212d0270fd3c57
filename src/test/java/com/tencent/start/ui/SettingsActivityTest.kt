package com.tencent.start.ui

import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import app.account.SettingsRepositoryImpl
import app.ui.binding.NetworkTrafficSettingBinding
import com.tencent.start.R
import com.tencent.start.sdk.StartCGSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** Issue 12 job 8: the settings screen shows the traffic settings, a chosen day limit and the multi-channel switch are saved and persist. */
@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    /** The native stand-in's stored settings outlive the test: back to unset, as other tests expect. */
    @After
    fun tearDown() {
        StartCGSettings().run {
            putLocalExtra("user_local", "net_traffic_day_calculated_limit", "")
            putLocalExtra("user_local", "enable_multi_channel_opt", "")
        }
    }

    @Test
    fun trafficSettingsChangeAndPersist() {
        val cg = StartCGSettings()
        cg.putLocalExtra("user_local", "net_traffic_day_calculated_limit", "100")
        cg.putLocalExtra("user_local", "enable_multi_channel_opt", "0")
        val page = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val day = page.findViewById<TextView>(R.id.settings_traffic_day)!!
        assertEquals(page.getString(R.string.settings_traffic_day, "100"), day.text.toString())

        day.performClick()
        ShadowLooper.idleMainLooper()
        val dialog = ShadowDialog.getLatestDialog()
        val list = DataBindingUtil.getBinding<NetworkTrafficSettingBinding>(dialog.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0))!!.settingList
        assertEquals(6, list.adapter.count)
        list.adapter.getView(4, null, list).performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(dialog.isShowing)
        assertEquals(page.getString(R.string.settings_traffic_day, "500"), day.text.toString())

        page.findViewById<CheckBox>(R.id.settings_multi_channel)!!.performClick()
        assertEquals("500", cg.getLocalExtra("user_local", "net_traffic_day_calculated_limit"))
        assertEquals("1", cg.getLocalExtra("user_local", "enable_multi_channel_opt"))
        val restarted = SettingsRepositoryImpl().apply { loadSettings() }
        assertEquals("500", restarted.settingsLiveData.value!!.netTrafficDayLimit)
    }
}
