/*
 * Reads the app's own version code and name from the package manager, returning 0 or an empty
 * string when the context is null or the lookup throws.
 */
package app.common.utils

import android.content.Context
import android.os.Build

object AppVersion {
    fun getVersionCode(context: Context?): Int {
        var versionCode = 0
        try {
            if (context != null) {
                val pi = context.packageManager.getPackageInfo(context.packageName, 0)
                versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // From API 28 the 64-bit code is narrowed by toInt, which keeps only the low
                    // 32 bits, so a value of 2^32 + 5 becomes 5.
                    pi.longVersionCode.toInt()
                } else {
                    pi.versionCode
                }
            }

        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        return versionCode
    }

    fun getVersionName(context: Context?): String {
        var versionName = ""
        try {
            if (context != null) {
                val pi = context.packageManager.getPackageInfo(context.packageName, 0)
                versionName = pi.versionName ?: ""
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        return versionName
    }

}
