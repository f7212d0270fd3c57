/*
 * Groups stateless helpers around app packages and downloaded files: launching and checking an
 * installed package, checking and deleting an APK file, formatting byte counts, and sending the
 * user to a download page. Failures are caught, logged and returned as false or no-ops rather than
 * thrown. Only openDownloadPage needs injected state: it gets BeaconAPI from Koin.
 */
package app.debug.settings

import android.app.Activity
import android.content.Context
import app.bootstrap.CrashReporter
import app.floatball.activity.TopActivityFinder
import app.util.Logger2
import com.tencent.start.base.api.report.BeaconAPI
import app.route.StartRouter
import app.storage2.DiskCatalogue
import org.koin.core.KoinComponent
import org.koin.core.get
import java.io.File
import kotlin.math.round

object ApkUtil : KoinComponent {

    /**
     * Does nothing when the package has no launch intent, for example when it is not installed or
     * has no launcher activity.
     */
    fun launchApp(context: Context, packageName: String) {
        val si = context.packageManager.getLaunchIntentForPackage(packageName)
        if (si != null) context.startActivity(si)
    }


    fun verifyApkFile(path: String, expectSize: Long): Boolean {
        return DiskCatalogue.hasSpaceAbove(path, expectSize)
    }

    /**
     * File.delete returns false for a missing file instead of throwing; thrown exceptions go to
     * CrashReporter and are never rethrown.
     */
    fun deleteApkFile(path: String) {
        runCatching {
            val result = File(path).delete()
            Logger2.info("ApkUtil deleteApkFile result is $result, path is $path")
        }.onFailure {
            CrashReporter.reportException(it)
            Logger2.error("ApkUtil", "delete file fail , it  is ${it.message}")
        }
    }

    /**
     * getPackageInfo throws when the package is absent; the non-local return inside onFailure
     * turns that into false.
     */
    fun isApkInstalled(context: Context, packageName: String): Boolean {
        if (packageName.isEmpty()) {
            return false
        }
        runCatching {
            val packageManager = context.packageManager
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            Logger2.info("APkUtil ,packageName is $packageName, info is ${packageInfo.versionName}")
        }.onFailure {
            Logger2.error("ApkUtil, checkApkInstalled failed, error is $it,packageName is $packageName")
            return false
        }
        return true
    }

    /**
     * Integer division truncates, so 1,572,864 bytes give "1 MB".
     */
    fun formatMegabytes(bytes: Long): String {
        return "${bytes / 1024 / 1024} MB"
    }

    /**
     * Rounds to two decimals: 1,572,864 bytes give 1.5.
     */
    fun toMegabytes(bytes: Long): Double {
        return round(100 * (bytes.toDouble() / 1024 / 1024)) / 100
    }

    /**
     * The failure report is always sent, even when there is no activity to navigate from and the
     * page is skipped.
     */
    fun openDownloadPage(errCode: Int, activity: Activity? = null) {
        val act = activity ?: TopActivityFinder.findTopActivity()
        act?.let {
            val url = "https://app.example/m/download.html"
            val params = mapOf("url" to url)
            StartRouter.navigate(act, "/open_in_browser", params)
        }
        val reporter = get<BeaconAPI>()
        reporter.reportFailure(29336, errCode)
    }
}
