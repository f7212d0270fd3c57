/*
 * Signs in with a QQ login through the UserAuthManager from Koin, builds AccountSecurityActivity,
 * and follows two routes out of it. A click on the binding's content layout must start
 * AccountLogoutActivity. A later logout must make the page start MainActivity with tab 1 and
 * source 28, and then finish itself. The logout page's intent is taken off the started-activity
 * queue first, so the next read returns the intent caused by the logout.
 */
package com.tencent.start.ui

import android.content.Intent
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.codes.map.PlayTestSupport
import app.ui.binding.ActivityAccountSecurityBinding
import com.tencent.start.manager.AuthTestSupport
import com.tencent.start.manager.UserAuthManager
import com.tencent.start.web.AccountLogoutActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The account page opens AccountLogoutActivity; once logged out it goes to the user center (source 28). */
@RunWith(RobolectricTestRunner::class)
class AccountSecurityActivityTest {
    @Test
    fun logoutPageThenUserCenter() {
        val auth: UserAuthManager = KoinContextHandler.get().get()
        // runBlocking waits for the suspend authenticate call to return, so the user is signed in
        // before the page is built.
        assertTrue(runBlocking { auth.authenticate(AuthTestSupport.qqLogin(RuntimeEnvironment.getApplication())) }.success)
        val page = Robolectric.buildActivity(AccountSecurityActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        // The data-binding root is the first child of the content frame; getBinding returns null
        // for a view not made by data binding, and the !! then fails the test.
        val binding: ActivityAccountSecurityBinding = DataBindingUtil.getBinding(page.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0))!!
        binding.contentLayout.performClick()
        var logoutPage: Intent? = null
        // The start may follow later main-looper work, so the queue is polled until an intent
        // appears rather than read once.
        assertTrue(PlayTestSupport.waitFor { logoutPage = shadowOf(page).nextStartedActivity; logoutPage != null })
        assertEquals(AccountLogoutActivity::class.java.name, logoutPage!!.component!!.className)

        auth.logout()
        // Idling runs what the logout posted to the main looper, so the page has reacted before
        // the queue is read.
        ShadowLooper.idleMainLooper()
        val center = shadowOf(page).nextStartedActivity
        assertEquals(MainActivity::class.java.name, center.component!!.className)
        assertEquals(1, center.getIntExtra("tab", -1))
        assertEquals(28, center.getIntExtra("source", -1))
        assertTrue(page.isFinishing)
    }
}
