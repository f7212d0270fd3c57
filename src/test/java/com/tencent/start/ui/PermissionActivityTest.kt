package com.tencent.start.ui

import android.app.Application
import android.provider.Settings
import app.viewmodel.ActionViewModel
import com.tencent.start.web.WebKoin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Issue 15 job 4: the permission page shows the overlay state and its button opens the overlay setting. */
@RunWith(RobolectricTestRunner::class)
class PermissionActivityTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = WebKoin.stop()

    @Test
    fun buttonOpensOverlaySetting() {
        WebKoin(app)
        val activity = Robolectric.buildActivity(PermissionActivity::class.java).setup().get()
        val vm = activity._viewModel as ActionViewModel
        assertFalse(vm.primaryFlag.get())
        vm.secondaryCommand.get()!!.run()
        val next = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, next.intent.action)
        assertEquals("package:" + app.packageName, next.intent.dataString)
    }
}
