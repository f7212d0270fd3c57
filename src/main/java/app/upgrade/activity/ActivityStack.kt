/*
 * Process-wide singleton that keeps the list of open activities, shared app metadata and flags, a
 * single-thread coroutine dispatcher and a main-looper handler. Callers look up activities by
 * class name, finish all or all but one, and post work to the main thread. FeatureSwitch reads the
 * shared context, appName and mode, so those must be set before it is used.
 */
package app.upgrade.activity

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executors
import kotlin.system.exitProcess

object ActivityStack {
    var running = false
    var context: Context? = null
    var mode = 0
    var foreground = false
    var exiting = false

    var appName: String = ""
    var appVersion: String = ""
    var apkPath: String = ""
    var processName = ""
    var channelId = ""

    /**
     * Backed by one thread, so coroutines sent to this dispatcher run one at a time, in submission
     * order.
     */
    var executor: ExecutorCoroutineDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    private var mainHandler = Handler(Looper.getMainLooper())

    val activities = mutableListOf<Activity>()

    fun hasActivity(actClassName: String): Boolean {
        // Matches the runtime class's fully qualified name, for example
        // "app.upgrade.activity.MainActivity", so a simple name never matches.
        activities.forEach { if (actClassName == it::class.java.name) return true }
        return false
    }

    fun runDelayed(delayMillis: Long = 0, runnable: Runnable?) {
        // A null runnable is ignored; a delay of 0 still queues the runnable behind messages
        // already posted to the main looper.
        runnable?.let { mainHandler.postDelayed(it, delayMillis) }
    }

    fun exitApp(immediate: Boolean = false) {
        activities.forEach {
            it.finish()
        }
        activities.clear()
        // Every activity is finished and the list emptied before the process is killed.
        if (immediate || canExit()) exitProcess(0)
    }

    fun finishOtherActivities(activity: Activity) {
        activities.forEach {
            // Only finish() is called here, so the finished activities remain in activities.
            if (it != activity) it.finish()
        }
    }

    fun canExit(): Boolean {
        //TODO 注意退出逻辑
        return true
    }

    /**
     * App features that need the app's context: on once the context is set. A loaded plugin's
     * version (kept in appName and mode by the application proxy) overrides the package's own.
     */
    object FeatureSwitch {
        /**
         * The !! throws if ActivityStack.context is still null, so check isEnabled() first.
         */
        val context: Context
            get() = ActivityStack.context!!

        fun isEnabled(): Boolean = ActivityStack.context != null

        fun getVersionNameOverride(): String = appName

        fun getVersionCodeOverride(): Int = mode
    }
}
