/*
 * Checks and requests runtime capabilities: drawing over other apps, external storage access and
 * audio recording. The overlay request and the overlay check wrap their platform calls in attempt,
 * so an exception is sent to CrashReporter and logged instead of thrown, and the check then
 * answers false. The storage and audio checks only read the current grant state and never prompt
 * the user.
 */
package app.debug.settings

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import app.bootstrap.CrashReporter
import app.upgrade.activity.ActivityStack
import app.util.Logger2
import org.jetbrains.anko.attempt

object OverlayPermissionHelper {
    fun requestOverlayPermission(context: Activity) {
        attempt {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
                intent.data = Uri.parse("package:" + context.packageName)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // On API 23 and later the result returns to the activity under request code 99.
                // Older versions have no overlay grant, so the app's details screen opens instead
                // and no result is expected.
                context.startActivityForResult(intent, 99)
            } else {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                val uri = Uri.fromParts("package", context.packageName, null)
                intent.data = uri
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
            }
        }.error?.let { exception ->
            CrashReporter.reportException(exception)
            Logger2.error(exception, "Error openOverlayActivity ${exception.message}")
        }
    }

    fun canDrawOverlays(context: Context): Boolean {
        // This runs before the version test, so the method returns false even on old API levels
        // whenever canExit is false.
        if (!ActivityStack.canExit()) return false
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true
        }
        val result = attempt {
            Settings.canDrawOverlays(context)
        }
        result.error?.let { ex ->
            CrashReporter.reportException(ex)
            Logger2.error(ex, "getOverlayAvailable ${ex.message}")
            return false
        }
        return result.value ?: false
    }

    fun hasStoragePermissions(context: Context): Boolean {
        val permissions = arrayOf(
            // 读权限
            "android.permission.READ_EXTERNAL_STORAGE",
            // 写权限
            "android.permission.WRITE_EXTERNAL_STORAGE"
        )
        for (permission in permissions) {
            if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }


    fun hasRecordAudioPermission(context: Context): Boolean {
        return context.checkCallingOrSelfPermission("android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED
    }

}
