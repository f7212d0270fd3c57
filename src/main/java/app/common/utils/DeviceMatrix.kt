/*
 * Reports device identifiers, build properties and screen sizes, and converts between px and dp
 * using the context's current density. The string getters cache lazily in fields, with an empty
 * string meaning not loaded, so a value that is empty stays uncached and is read again on each
 * call. The screen getters ask DeviceUtil on every call, with no caching, and derive the
 * orientation-named sides as the min or max of its pair.
 */
package app.common.utils

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import kotlin.math.max
import kotlin.math.min

/**
 * 设备信息的封装.
 */
class DeviceMatrix(val context: Context) {
    private var androidId = ""
    private var brand = ""

    private var model = ""
    private var board = ""
    private var hardware = ""
    private var release = ""
    private var incremental = ""
    private var sdkVersion = ""

    @SuppressLint("HardwareIds")
    fun getAndroidId(): String {
        if (androidId.isEmpty()) {
            try {
                // A null result or any thrown error leaves the id empty, so the lookup is tried
                // again on the next call; an id that is found is lowercased.
                androidId = Settings.Secure.getString(
                    context.contentResolver, "android_id"
                )?.lowercase() ?: ""
            } catch (e: Throwable) {
                // a failed lookup leaves the id empty
            }
        }
        return androidId
    }

    fun getSdkVersion(): String {
        if (sdkVersion.isEmpty()) {
            sdkVersion = android.os.Build.VERSION.SDK_INT.toString()
        }
        return sdkVersion
    }

    fun getRelease(): String {
        if (release.isEmpty()) {
            release = android.os.Build.VERSION.RELEASE
        }
        return release
    }

    fun getBoard(): String {
        if (board.isEmpty()) {
            board = android.os.Build.BOARD
        }
        return board
    }

    fun getBrand(): String {
        if (brand.isEmpty()) {
            brand = android.os.Build.BRAND
        }
        return brand
    }

    fun getHardware(): String {
        if (hardware.isEmpty()) {
            hardware = android.os.Build.HARDWARE
        }
        return hardware
    }

    fun getModel(): String {
        if (model.isEmpty()) {
            model = android.os.Build.MODEL
        }
        return model
    }

    fun getIncremental(): String {
        if (incremental.isEmpty()) {
            incremental = android.os.Build.VERSION.INCREMENTAL
        }
        return incremental
    }


    fun getScreenHeight(): Int {
        return DeviceUtil.getScreenSize(context).second
    }

    /**
     * Landscape height and portrait width are both the short side, while landscape width and
     * portrait height are both the long side; for a pair of 1080 and 2400 they give 1080 and 2400
     * whatever the order of the pair.
     */
    fun getLandscapeHeight(): Int {
        return min(
            DeviceUtil.getScreenSize(context).first,
            DeviceUtil.getScreenSize(context).second
        )
    }

    fun getLandscapeWidth(): Int {
        return max(
            DeviceUtil.getScreenSize(context).first,
            DeviceUtil.getScreenSize(context).second
        )
    }

    fun getPortraitHeight(): Int {
        return max(
            DeviceUtil.getScreenSize(context).first,
            DeviceUtil.getScreenSize(context).second
        )
    }

    fun getPortraitWidth(): Int {
        return min(
            DeviceUtil.getScreenSize(context).first,
            DeviceUtil.getScreenSize(context).second
        )
    }

    fun getScreenWidth(): Int {
        return DeviceUtil.getScreenSize(context).first
    }

    /**
     * Rounds by adding 0.5 before truncation: 100 px at density 2.75 is 36.36 + 0.5, giving 36.
     * Density is read on each call, so results follow any rescaling DeviceAdapter applied to the
     * same resources.
     */
    fun pxToDp(pxValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (pxValue / scale + 0.5f).toInt()
    }

    fun dpToPx(dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5).toInt()
    }
}
