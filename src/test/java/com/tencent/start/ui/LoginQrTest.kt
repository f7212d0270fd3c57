/*
 * Opens LoginActivity, taps the banner to show the QR code, and checks that no sign-in happens
 * until ShadowStartNativeManager reports a scan. After the scan the activity must finish with
 * RESULT_LOGIN_SUCCESS, the user must be logged in by auth code, and the QR code must be hidden.
 * All waiting goes through waitFor, which runs the main looper while it polls.
 */
package com.tencent.start.ui

import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.qq.LoginType
import app.ui.binding.LoginBinding
import com.tencent.start.manager.UserAuthManager
import com.tencent.start.sdk.jni.ShadowStartNativeManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The login screen shows the QR code of a backend ticket and polls until the code is scanned. */
@RunWith(RobolectricTestRunner::class)
class LoginQrTest {
    /**
     * Polls every 20 ms, idling the main looper each round so posted work runs, until the
     * condition holds or ms has passed. The last check counts a condition met right at the
     * timeout; ms = 2000 gives at most about 100 rounds.
     */
    private fun waitFor(ms: Long, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + ms
        while (!condition() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        return condition()
    }

    @Test
    fun qrCodeSignsInOnceScanned() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // The binding is taken from the first child of the content view, where the login layout is
        // inflated.
        val binding: LoginBinding = DataBindingUtil.getBinding(login.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0))!!
        binding.rememberCheckBox.isChecked = true
        binding.bannerImage.performClick()
        val viewModel = binding.viewModel!!
        assertTrue(waitFor(2000) { viewModel.qrCodeVisible.get() })
        assertNotNull(viewModel.loginQRCodeImage.get())

        val auth: UserAuthManager = KoinContextHandler.get().get()
        // For 2.5 s without a scan the page must stay open and the user signed out, so polling
        // alone never signs in.
        assertFalse(waitFor(2500) { login.isFinishing })
        assertFalse(auth.isLogin())
        ShadowStartNativeManager.scanLoginQr("qr-key")
        // After the scan, polling has up to 5 s to see it and finish the page.
        assertTrue(waitFor(5000) { login.isFinishing })
        assertEquals(LoginActivity.RESULT_LOGIN_SUCCESS, shadowOf(login).resultCode)
        assertTrue(auth.isLogin())
        assertEquals(LoginType.AUTH_CODE, auth.loginType)
        assertFalse(viewModel.qrCodeVisible.get())
    }
}
