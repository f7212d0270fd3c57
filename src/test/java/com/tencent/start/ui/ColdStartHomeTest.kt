package com.tencent.start.ui

import app.codes.map.PlayTestSupport
import app.codes.map.VmStateManager
import com.tencent.start.R
import com.tencent.start.manager.AuthTestSupport
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * From a cold start: with a stored sign-in, the start-up's sign-in again loads the
 * user's VM, which Home's cloud PC card opens the launch page with (Home itself skips the VM refresh
 * on a user change, and nothing else loads it until a server command).
 */
@RunWith(RobolectricTestRunner::class)
class ColdStartHomeTest {
    @Test
    fun coldStartSignedInLoadsVmForHome() {
        val app = RuntimeEnvironment.getApplication()
        val s = PlayTestSupport(app).startEngine(app)
        // a QQ sign-in, stored as the app keeps it
        assertTrue(runBlocking { s.auth.authenticate(AuthTestSupport.qqLogin(app)) }.success)
        // a new process holds no token in memory; the start-up pipeline signs in with the stored one
        s.auth.resetToken()
        assertTrue(runBlocking { s.auth.authenticate() }.success)
        val vm = KoinContextHandler.get().get<VmStateManager>()
        assertTrue(PlayTestSupport.waitFor { vm.getVmData()?.vmId == "vm-1" })
        // Home's cloud PC card is shown and starts the launch page with this VM (the start itself: LaunchToPlayTest)
        val home = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = home.get()
        assertTrue(PlayTestSupport.waitFor { PlayTestSupport.findButton(main.window.decorView, main.getString(R.string.vm_card_start)) != null })
        home.pause().stop().destroy()
    }
}
