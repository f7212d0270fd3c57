/*
 * Extension helpers for activities: screen aspect ratios and sizes that subtract notch height from
 * the long side, permission check and request, foreground detection, UI-thread callbacks that skip
 * finished activities, immersive mode, and shared request and exit codes. Every ratio helper
 * funnels into getSafeRatio(unsafe) and differs only in how many notch heights it subtracts.
 * requestPermissions pairs with REQUEST_CODE_PERMISSIONS_REQUEST, so the outcome arrives through
 * the activity's permission result callback under that code.
 */
package app.game.popup

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import androidx.core.app.ActivityCompat
import app.util.Logger2
import com.tencent.start.baselayout.utils.CompatUtil
import com.tencent.start.ui.StartBaseActivity
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.startActivity

fun Intent.getSafeIntExtra(name: String, defaultValue: Int): Int {
    // Any exception thrown while reading the extra is swallowed and defaultValue is returned, so a
    // malformed extra never reaches the caller.
    return try {
        getIntExtra(name, defaultValue)
    } catch (e: Exception) {
        defaultValue
    }
}

inline fun <reified T : Activity> StartBaseActivity.myStartActivity(vararg params: Pair<String, Any?>) {
    // The start is skipped silently when isJumpFrequently() returns false; otherwise Anko builds
    // the intent from the key-value pairs.
    if (!isJumpFrequently()) return
    startActivity<T>(*params)
}

fun Activity.getFullRatio(): Float {
    return getSafeRatio(0)
}

fun Activity.getOneSideSafeRatio(): Float {
    val notchHeight = CompatUtil.getNotchHeight(this)
    return getSafeRatio(notchHeight)
}

fun Activity.getSafeRatio(): Float {
    // The notch height is counted twice, once for each end of the long side, while
    // getOneSideSafeRatio counts it once.
    val notchHeight = CompatUtil.getNotchHeight(this) * 2
    return getSafeRatio(notchHeight)
}

fun Activity.getSafeRatio(unsafe: Int): Float {
    val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager?
    if (wm != null) {
        val metrics = DisplayMetrics()
        wm.defaultDisplay.getRealMetrics(metrics)
        // Long side minus unsafe pixels over short side, with max/min making it
        // orientation-independent; on a 1080x2400 display with an 80px notch, getFullRatio gives
        // 2400/1080≈2.22, one-sided 2320/1080≈2.15 and getSafeRatio() 2240/1080≈2.07.
        return (Math.max(metrics.widthPixels, metrics.heightPixels) - unsafe) * 1.0f / Math.min(
            metrics.widthPixels, metrics.heightPixels
        )
    }

    // 0f means the window service was unavailable.
    return 0f
}

fun Activity.getSafeSize(): Pair<Int, Int> {
    val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val metrics = DisplayMetrics()
    wm.defaultDisplay.getRealMetrics(metrics)
    // Same two-notch reduction as getSafeRatio(), returned as (long side, short side) in pixels.
    return Pair(
        Math.max(metrics.widthPixels, metrics.heightPixels) - CompatUtil.getNotchHeight(this) * 2,
        Math.min(metrics.widthPixels, metrics.heightPixels)
    )
}

fun Activity.checkPermissions(vararg permissions: String):Boolean {
    // True only if every permission is granted; with no arguments it returns true.
    return permissions.all {
        checkCallingOrSelfPermission(it) == PackageManager.PERMISSION_GRANTED
    }
}

fun Activity.requestPermissions(vararg permissions: String): Boolean {
    val needRequestPermission = permissions.any {
        this.checkCallingOrSelfPermission(it) != PackageManager.PERMISSION_GRANTED
    }
    // Returns true at once when nothing is missing; otherwise the whole list is requested, not
    // just the missing ones, and false tells the caller to wait for the permission result.
    return if (!needRequestPermission) {
        true
    } else {
        ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_PERMISSIONS_REQUEST)
        false
    }
}

fun Activity.isForeground(): Boolean {
    // Only the top task is fetched; the activity counts as foreground when its class name matches
    // that task's top activity, and a missing list or top activity logs an error and yields false.
    val tasks = (getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getRunningTasks(1)
    if (tasks.isNotEmpty()) {
        val topActivity = tasks[0].topActivity
        if (topActivity != null) {
            val topActivityName = topActivity.className
            val thisActivityName = componentName.className
            Logger2.debug("Activities topActivity $topActivityName thisActivityName $thisActivityName")
            return topActivityName == thisActivityName
        } else {
            Logger2.error("Activities topActivity is null")
        }
    } else {
        Logger2.error("Activities RunningTasks is empty")
    }
    return false
}

fun <T : Activity> AnkoAsyncContext<T>.activityUiThreadSafe(f: (T) -> Unit): Boolean {
    // A cleared weak reference means nothing is posted and false is returned.
    val activity = weakRef.get()
    return if (activity == null || activity.isFinishing || activity.isDestroyed) {
        false
    } else {
        activity.runOnUiThread {
            // Rechecked on the UI thread because the activity can finish between posting and
            // running; true only reports that the block was posted, not that f ran.
            if (activity.isFinishing || activity.isDestroyed) {
                //do nothing
            } else {
                f(activity)
            }
        }
        true
    }
}

fun Activity.hideSystemUI() {
    val decorView = window.decorView
    // Hides status and navigation bars and lays content out behind them; SYSTEM_UI_FLAG_IMMERSIVE
    // keeps them hidden until the user swipes from an edge.
    val uiOptions =
        (View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_LOW_PROFILE)
    decorView.systemUiVisibility = uiOptions
}

const val REQUEST_OPEN_LAUNCH_ACTIVITY = 203

const val REQUEST_ALERT_PERMISSION_CODE = 2222
const val REQUEST_CODE_PERMISSIONS_REQUEST = 1111

const val REQUEST_CODE_UPGRADE_REQUEST = 8888

/**
 * Exit codes are not contiguous, so compare against the named constants rather than ranges.
 */
const val ACTIVITY_EXIT_CODE_BACKGROUND = -1 //退出游戏到后台状态
const val ACTIVITY_EXIT_CODE_BROADCAST = 0
const val ACTIVITY_EXIT_CODE_CANCEL_AUTH = 1 //取消授权
const val ACTIVITY_EXIT_CODE_CHILD_PROTECT = 2 //未成年不允许
const val ACTIVITY_EXIT_CODE_DEVICE = 3 //设备不支持
const val ACTIVITY_EXIT_CODE_ERROR = 4 //错误
const val ACTIVITY_EXIT_CODE_EXIT_NO_FRAME = 5 //退出时没有帧
const val ACTIVITY_EXIT_CODE_EXIT_TOO_QUICK = 6 //试玩结束过快
const val ACTIVITY_EXIT_CODE_KILL = 7 //杀进程
const val ACTIVITY_EXIT_CODE_LOGIN_EXPIRED = 8 //登录过期
const val ACTIVITY_EXIT_CODE_LOGIN_OTHER_SIDE = 9 //其他设备登录
const val ACTIVITY_EXIT_CODE_LOGIN_UNAUTHORIZED = 10 //没有登录权限
const val ACTIVITY_EXIT_CODE_MAINTAIN = 11 //维护
const val ACTIVITY_EXIT_CODE_NORMAL = 12 //正常退出
const val ACTIVITY_EXIT_CODE_OUT_OF_TIME = 13 //试玩时间用完
const val ACTIVITY_EXIT_CODE_PRIVACY = 14 //隐私协议未同意
const val ACTIVITY_EXIT_CODE_STOP_HANG = 100 //停止卡顿
const val ACTIVITY_EXIT_CODE_UNKNOWN = 101 //未知退出
const val ACTIVITY_EXIT_CODE_VIP_EXPIRE = 200 //VIP失效
const val ACTIVITY_EXIT_LONG_TIME_NO_INPUT = 201 //长时间没有任何操作
const val ACTIVITY_EXIT_QUITTING = 202 //正在退出
const val ACTIVITY_EXIT_CODE_ARCHIVE = 99 //退出游戏保存存档
const val ACTIVITY_EXIT_CODE_ABORT = 204
