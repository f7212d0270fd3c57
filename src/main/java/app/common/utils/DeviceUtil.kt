/*
 * Classifies the running Android device into one of the TYPE_ constants and also reports screen
 * pixels, total RAM and a text dump of Build fields. getDeviceType does the classification by
 * checking the UI mode, then a screen diagonal worked out from display metrics, then system
 * properties read by reflection. The isX helpers each call it again, so no result is cached. The
 * other public methods work on their own and share no state.
 */
package app.common.utils

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.telephony.TelephonyManager
import android.util.DisplayMetrics
import android.view.WindowManager
import com.tencent.start.baselayout.utils.StartLog
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException
import java.lang.reflect.Modifier
import kotlin.math.pow
import kotlin.math.sqrt

object DeviceUtil {
    //未知
    const val TYPE_UNKNOWN: Int = 0

    //车机
    const val TYPE_CAR: Int = 1

    //pc
    const val TYPE_DESKTOP: Int = 2

    //手机
    const val TYPE_PHONE: Int = 3

    //pad
    const val TYPE_PAD: Int = 4

    const val TYPE_EXTRA: Int = 5

    //智能电视
    const val TYPE_TV: Int = 6

    //智能手表
    const val TYPE_WATCH: Int = 7

    /**
     * Builds one line per public static final field of the named class, as "NAME: value", or as
     * "NAME:" followed by space-separated elements for arrays; any failure is logged and the text
     * built so far is returned.
     */
    private fun dumpClassFields(className: String): String {
        val result = StringBuilder()
        try {
            val cls = Class.forName(className)
            val fields = cls.declaredFields.filter {
                Modifier.isPublic(it.modifiers) &&
                        Modifier.isStatic(it.modifiers) &&
                        Modifier.isFinal(it.modifiers)
            }
            fields.forEach {
                val value = it.get(it.name)
                if (value.javaClass.isArray) {
                    result.append("${it.name}:")
                    (value as Array<Any>).forEach { element ->
                        result.append(" $element")
                    }
                } else {
                    result.append("${it.name}: $value")
                }
                result.appendLine()
            }
        } catch (e: Throwable) {
            StartLog.e("DeviceUtil", "Error when enumClassField $className", e)
        }
        return result.toString()
    }

    /**
     * match type，存在无法识别的情况
     */
    private fun getUiDeviceType(context: Context): Int {
        // Checks in order: television UI mode gives TV and desk mode gives CAR, both returned at
        // once; otherwise a large or larger screen layout gives PAD; otherwise a TelephonyManager
        // whose phoneType is not PHONE_TYPE_NONE gives PHONE; otherwise, or after an exception,
        // the value reached so far is returned.
        var uiDeviceType = TYPE_UNKNOWN

        try {
            val uiModeManager =
                context.applicationContext.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
            when (uiModeManager.currentModeType) {
                Configuration.UI_MODE_TYPE_TELEVISION -> uiDeviceType = TYPE_TV
                Configuration.UI_MODE_TYPE_DESK -> uiDeviceType = TYPE_CAR
            }

            if (uiDeviceType != TYPE_UNKNOWN) {
                return uiDeviceType
            }

            if ((context.resources
                    .configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
            ) {
                return TYPE_PAD
            }

            // 电话服务
            val tm =
                context.applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
            if (tm != null && tm.phoneType != TelephonyManager.PHONE_TYPE_NONE) {
                uiDeviceType = TYPE_PHONE
            }
        } catch (e: Throwable) {
            StartLog.e("DeviceUtil", "Error when getDeviceType ${e.message}", e)
        }
        return uiDeviceType
    }

    /**
     * Computes the diagonal in inches from pixels divided by per-axis dpi. For example, 1080×2340
     * px at 400 dpi gives 2.7 and 5.85 in, and sqrt(41.51) ≈ 6.44, so the result is PHONE; 6.5 to
     * 20 inches gives PAD and anything larger gives TV.
     */
    private fun getScreenCategory(context: Context): Int {
        val wm =
            context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val metrics = DisplayMetrics()
        display.getMetrics(metrics)
        val x =
            (metrics.widthPixels / metrics.xdpi * 1.0f).pow(2f) + (metrics.heightPixels / metrics.ydpi * 1.0f).pow(2f)
        val screenInches = sqrt(x)
        if (screenInches < 6.5f) {
            return TYPE_PHONE
        } else if (screenInches >= 6.5f && screenInches <= 20) {
            return TYPE_PAD
        }
        return TYPE_TV
    }

    /**
     * 获取屏幕的像素
     */
    fun getScreenSize(context: Context): Pair<Int, Int> {
        // getRealMetrics reports the full display size, including the areas under system bars, as
        // width then height in pixels.
        val windowManager =
            context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getRealMetrics(displayMetrics)
        return Pair(displayMetrics.widthPixels, displayMetrics.heightPixels)
    }

    /**
     * 是否是手表
     */
    fun isWatch(context: Context): Boolean {
        return getDeviceType(context) == TYPE_WATCH
    }

    fun isPhone(context: Context): Boolean {
        return getDeviceType(context) == TYPE_PHONE
    }

    fun isTv(context: Context): Boolean {
        return getDeviceType(context) == TYPE_TV
    }

    fun isBelowLollipop(): Boolean {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
    }

    /**
     * Reads only the first line of /proc/meminfo, splits it on whitespace and treats the second
     * token as kilobytes, so "MemTotal: 3809184 kB" gives 3809184 × 1024 bytes; an empty file
     * gives 0 and an IOException gives -1.
     */
    fun getTotalMemory(): Long {
        val fileName = "/proc/meminfo"
        var content: String? = null
        var totalMemory: Long
        try {
            content = BufferedReader(FileReader(fileName), 8192).use { it.readLine() }
            totalMemory = if (content != null) {
                val array = content.split("\\s+".toRegex()).toTypedArray()
                array[1].toString().toInt().toLong() * 1024
            } else {
                0
            }
        } catch (e: IOException) {
            totalMemory = -1L
        }
        return totalMemory
    }

    /**
     * Joins the field dumps of Build and its nested VERSION class, named with $ as its JVM binary
     * name, with an empty line after each.
     */
    fun getBuildInfo(): String {
        val builder = StringBuilder()
        builder.append(dumpClassFields("android.os.Build")).appendLine()
        builder.append(dumpClassFields("android.os.Build\$VERSION")).appendLine()

        return builder.toString()
    }

    /**
     * 获取设备类型
     */
    fun getDeviceType(context: Context): Int {
        // Only a TV answer from the UI-mode check is kept; any other result is replaced by the
        // screen-size category, which either property below can still turn into TV.
        var result = getUiDeviceType(context)
        if (result != TYPE_TV) {
            result = getScreenCategory(context)
            //智能电视
            if (result != TYPE_TV) {
                // TV is forced when service.adb.tcp.port equals "5555" or when
                // ro.build.characteristics equals "tv", each an exact string match.
                if ((getSystemProperty(
                        "service.adb.tcp.port",
                        ""
                    ) == "5555") || getSystemProperty(
                        "ro.build.characteristics",
                        ""
                    ) == "tv"
                ) {
                    result = TYPE_TV
                }
            }
        }
        return result
    }

    //获取SystemProperties
    private fun getSystemProperty(key: String, defaultValue: String): String {
        // Calls the static SystemProperties.get(key, default) by reflection, where the receiver
        // given to invoke is ignored; any exception is printed and leaves defaultValue.
        var value: String = defaultValue
        try {
            val c = Class.forName("android.os.SystemProperties")
            val get = c.getMethod("get", String::class.java, String::class.java)
            value = get.invoke(c, key, defaultValue) as String
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return value
    }
}
