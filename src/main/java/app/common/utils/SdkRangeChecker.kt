/*
 * Decides whether the running SDK level lies in a "min-max" text range, treating a null, empty or
 * "?" range as matching.
 */
package app.common.utils

import android.os.Build
import com.orhanobut.logger.Logger
object SdkRangeChecker {

    /**
     * 判断sdk版本是否在指定范围
     * @param sdkRange sdk版本范围, 如 1-100
     * @return 是否处于范围
     */
    fun checkSdkRange(sdkRange: String?): Boolean {
        if (sdkRange.isNullOrEmpty() || sdkRange == "?") {
            return true
        }

        try {
            val sdkRangeSplit = sdkRange.split("-")
            if (sdkRangeSplit.size == 2) {
                val sdkVersionMin = sdkRangeSplit[0].toInt()
                val sdkVersionMax = sdkRangeSplit[1].toInt()
                val sdkVersion = Build.VERSION.SDK_INT
                // The minimum is inclusive and the maximum exclusive: "21-30" matches SDK 29 but
                // not 30. A wrong number of parts or a non-numeric part falls through to false.
                if (sdkVersionMin <= sdkVersion && sdkVersionMax > sdkVersion) {
                    return true
                }
            }
        } catch (ex: Exception) {
            Logger.i("checkStrategy ${ex.message}")
        }
        return false
    }
}
