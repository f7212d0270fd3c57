/*
 * Drives the upgrade screen end to end under Robolectric against a MockWebServer. The
 * forced-upgrade test serves both the update config and the APK from one dispatcher. It opens
 * MainActivity on the /upgrade deep link, follows the UpgradeActivity intent it starts, and clicks
 * the upgrade button until the APK path is requested. The unsigned-APK test starts UpgradeActivity
 * directly with the download extras, queues a 404 and then a zip, and watches the view model's
 * uiType and the reported events across two clicks. Each test builds a WebKoin first, and tearDown
 * stops Koin.
 */
package com.tencent.start.ui

import android.app.Application
import android.content.Intent
import app.codes.map.PlayTestSupport
import app.common.utils.FileCacheManager
import app.viewmodel.UpgradeViewModel
import com.tencent.start.web.WebKoin
import com.tencent.beacon.event.open.BeaconReport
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
import com.tencent.start.R

/**
 * The APK downloads from a local server into the upgrade dir and passes its MD5,
 * but an unsigned APK fails the signature check: it is deleted, no install starts, the panel is ready again;
 * an error page (404) is a failed download.
 */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
class UpgradeActivityTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = WebKoin.stop()

    /** A forced upgrade found through the /upgrade route shows its one button, which downloads; "正在检查…" is gone. */
    @Test
    fun forcedUpgradeShowsOnlyItsUpgradeButton() {
        // Synchronized because the dispatcher adds paths on the server's thread while the test
        // reads them on the main one.
        val paths = java.util.Collections.synchronizedList(ArrayList<String>())
        MockWebServer().use { server ->
            server.dispatcher = object : okhttp3.mockwebserver.Dispatcher() {
                // Every request path is logged. /app.apk gets the body "apk" and any other path
                // gets the config reply, whose update-info value is itself a JSON string, hence
                // JSONObject.quote. The update asks for version 99999 with force true and points
                // its url back at this server.
                override fun dispatch(request: okhttp3.mockwebserver.RecordedRequest) = MockResponse().also { paths.add(request.path!!) }.setBody(
                    if (request.path == "/app.apk") "apk" else "{\"ret_code\":200,\"configs\":{\"android-phone-update-info\":{\"value\":" +
                        org.json.JSONObject.quote("{\"version_code\":99999,\"force\":true,\"version_name\":\"9.0\",\"url\":\"${server.url("/app.apk")}\",\"md5\":\"0\",\"features\":\"fixes\"}") + "}}}")
            }
            server.start()
            // Overwrites the refusing port that WebKoin's init has just stored, so the config
            // request reaches this server; trimEnd drops the trailing slash that server.url("")
            // ends with.
            WebKoin(app).storage.putString("start_url_apiUrl", server.url("").toString().trimEnd('/'))
            val main = Robolectric.buildActivity(MainActivity::class.java,
                Intent(app, MainActivity::class.java).setData(android.net.Uri.parse("start://app-host.example/upgrade"))).setup().get()
            // MainActivity may start other activities first, so only an intent for UpgradeActivity
            // ends the wait.
            val next = WebKoin.await { shadowOf(main).nextStartedActivity?.takeIf { it.component?.className == UpgradeActivity::class.java.name } }
            val activity = Robolectric.buildActivity(UpgradeActivity::class.java, next).setup().get()
            val root = activity.window.decorView
            // Finding the button is not enough: it must also be shown before the test goes on.
            val upgrade = WebKoin.await { PlayTestSupport.findButton(root, "立即升级")?.takeIf { it.isShown } }
            PlayTestSupport.waitFor { true }
            // Writes target/upgrade-forced.png; the NATIVE graphics mode on the class is what lets
            // the window draw into the bitmap.
            com.tencent.start.web.ScreenShot.save(root, "upgrade-forced")
            // A forced upgrade keeps its "取消" button in the tree but hidden; the !! makes a
            // missing button fail too.
            assertFalse(PlayTestSupport.findButton(root, "取消")!!.isShown)
            assertNull(find(root) { it.isShown && it.text.toString() == app.getString(R.string.upgrade_checking) })
            upgrade.performClick()
            // Passes only once the click has made the client fetch the APK path from the server.
            WebKoin.await { if ("/app.apk" in paths) true else null }
        }
    }

    /**
     * Depth-first, parent before children; returns the first TextView that match accepts, or null
     * if the tree has none.
     */
    private fun find(view: android.view.View, match: (android.widget.TextView) -> Boolean): android.widget.TextView? {
        if (view is android.widget.TextView && match(view)) return view
        if (view is android.view.ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), match)?.let { return it }
        return null
    }

    @Test
    fun unsignedApkIsRefused() {
        // Built for its init, which keeps the API at a refusing local port.
        WebKoin(app)
        // Makes the package manager report that installs may be requested, so the flow can reach
        // the install state the test waits for.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        // A zip with one 16-byte AndroidManifest.xml entry and no signature: enough to download
        // and match its MD5, not to pass a signature check.
        val apk = ByteArrayOutputStream().also { out ->
            ZipOutputStream(out).use { it.putNextEntry(ZipEntry("AndroidManifest.xml")); it.write(ByteArray(16)); it.closeEntry() }
        }.toByteArray()
        // BigInteger(1, …) reads the digest as positive, and %032x pads it back to 32 hex digits,
        // so a digest starting with byte 0x0a keeps its leading "0a" instead of becoming "a…".
        val md5 = String.format("%032x", BigInteger(1, MessageDigest.getInstance("MD5").digest(apk)))
        MockWebServer().use { server ->
            server.enqueue(MockResponse().setResponseCode(404).setBody("not found"))
            server.enqueue(MockResponse().setBody(Buffer().write(apk)))
            server.start()
            val intent = Intent(app, UpgradeActivity::class.java).putExtra("version", "1.0").putExtra("latestVersion", "2.0")
                .putExtra("featuresInfo", "fixes").putExtra("url", server.url("/app.apk").toString()).putExtra("md5", md5)
            val activity = Robolectric.buildActivity(UpgradeActivity::class.java, intent).setup().get()
            val vm = activity._viewModel as UpgradeViewModel
            assertEquals(UpgradeViewModel.UIType.UPGRADE_READY, vm.uiType.get())
            // Records each uiType value as it changes, so a passing UPGRADE_INSTALL is caught even
            // if the panel is back to ready before the test looks.
            val seen = java.util.Collections.synchronizedList(ArrayList<Any?>())
            vm.uiType.addOnPropertyChangedCallback(object : androidx.databinding.Observable.OnPropertyChangedCallback() {
                override fun onPropertyChanged(sender: androidx.databinding.Observable?, propertyId: Int) { seen.add(vm.uiType.get()) }
            })
            // an error page is no download: it reports the download error (-1, after 0 for the start), the panel is ready again
            val reported = BeaconReport.getInstance().events.size
            PlayTestSupport.findButton(activity.window.decorView, "立即升级")!!.performClick()
            // Among this click's events with id 29337, the last one whose code is not "0" must
            // carry "-1".
            assertEquals("-1", WebKoin.await { BeaconReport.getInstance().events.drop(reported).map { it.params }
                .lastOrNull { it["start_event_id"] == "29337" && it["start_event_code"] != "0" }?.get("start_event_code") })
            WebKoin.await { if (vm.uiType.get() == UpgradeViewModel.UIType.UPGRADE_READY) true else null }
            // Moves the main looper's clock one second ahead and runs the tasks that fall due in
            // that second, before the second click.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
            PlayTestSupport.findButton(activity.window.decorView, "立即升级")!!.performClick()
            // takeRequest returns the oldest request not yet taken and blocks until there is one;
            // both clicks ask for /app.apk.
            assertEquals("/app.apk", server.takeRequest().path)
            // the download reaches the install step, the signature check refuses it, the panel is ready again
            WebKoin.await { if (UpgradeViewModel.UIType.UPGRADE_INSTALL in seen && vm.uiType.get() == UpgradeViewModel.UIType.UPGRADE_READY) true else null }
            assertFalse(File(FileCacheManager.getUpgradeDir(app), "temp.apk").exists())
            // No activity was started for a result, so no install screen was opened after the
            // refusal.
            assertNull(shadowOf(activity).nextStartedActivityForResult)
            PlayTestSupport.findButton(activity.window.decorView, "取消")!!.performClick()
            // Cancel finishes the screen with RESULT_DISMISSED.
            assertEquals(UpgradeActivity.RESULT_DISMISSED, shadowOf(activity).resultCode)
        }
    }
}
