package com.tencent.start.ui

import android.app.Application
import android.content.Intent
import app.common.utils.FileCacheManager
import app.viewmodel.UpgradeViewModel
import com.tencent.start.web.WebKoin
import java.io.ByteArrayOutputStream
import java.io.File
import java.math.BigInteger
import java.security.MessageDigest
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Issue 15 job 6: the APK downloads from a local server into the upgrade dir and passes its MD5,
 * but an unsigned APK fails the signature check: it is deleted, no install starts, the panel is ready again.
 */
@RunWith(RobolectricTestRunner::class)
class UpgradeActivityTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = WebKoin.stop()

    @Test
    fun unsignedApkIsRefused() {
        WebKoin(app)
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        val apk = ByteArrayOutputStream().also { out ->
            ZipOutputStream(out).use { it.putNextEntry(ZipEntry("AndroidManifest.xml")); it.write(ByteArray(16)); it.closeEntry() }
        }.toByteArray()
        val md5 = String.format("%032x", BigInteger(1, MessageDigest.getInstance("MD5").digest(apk)))
        MockWebServer().use { server ->
            server.enqueue(MockResponse().setBody(Buffer().write(apk)))
            server.start()
            val intent = Intent(app, UpgradeActivity::class.java).putExtra("version", "1.0").putExtra("latestVersion", "2.0")
                .putExtra("featuresInfo", "fixes").putExtra("url", server.url("/app.apk").toString()).putExtra("md5", md5)
            val activity = Robolectric.buildActivity(UpgradeActivity::class.java, intent).setup().get()
            val vm = activity._viewModel as UpgradeViewModel
            assertEquals(UpgradeViewModel.UIType.UPGRADE_READY, vm.uiType.get())
            val seen = java.util.Collections.synchronizedList(ArrayList<Any?>())
            vm.uiType.addOnPropertyChangedCallback(object : androidx.databinding.Observable.OnPropertyChangedCallback() {
                override fun onPropertyChanged(sender: androidx.databinding.Observable?, propertyId: Int) { seen.add(vm.uiType.get()) }
            })
            vm.upgradeCommand.get()!!.execute(vm.upgradeUrl.get()!!, vm.upgradeMd5.get()!!)
            assertEquals("/app.apk", server.takeRequest().path)
            // the download reaches the install step, the signature check refuses it, the panel is ready again
            WebKoin.await { if (UpgradeViewModel.UIType.UPGRADE_INSTALL in seen && vm.uiType.get() == UpgradeViewModel.UIType.UPGRADE_READY) true else null }
            assertFalse(File(FileCacheManager.getUpgradeDir(app), "temp.apk").exists())
            assertNull(shadowOf(activity).nextStartedActivityForResult)
        }
    }
}
