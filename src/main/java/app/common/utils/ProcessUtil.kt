/*
 * Process and app-level helpers: main-process detection, version name and code lookup, the file
 * provider authority, and sending the app to the background or bringing it back. Version lookups
 * go through ActivityStack.FeatureSwitch: when it is enabled AppVersion reads the values from its
 * context, otherwise fixed values are returned, and the OrDefault name getter and getVersionCode
 * let a non-empty or positive override win first.
 */
package app.common.utils

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Process
import app.upgrade.activity.ActivityStack
import app.util.Logger2

object ProcessUtil {
    /**
     * True only when a running process entry has this process's pid and exactly the given name; a
     * null or empty process list gives false.
     */
    private fun isCurrentProcess(context: Context, processName: String?): Boolean {
        val pid = Process.myPid()
        var c = context
        if (c is Activity) c = c.applicationContext
        val am = c.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val procInfos = am.runningAppProcesses
        if (procInfos != null && procInfos.size > 0) {
            for (appProcess in procInfos) {
                if (appProcess.pid == pid && processName == appProcess.processName) {
                    return true
                }
            }
        }
        return false
    }

    private fun isAppInForeground(context: Context): Boolean {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val appProcesses = activityManager.runningAppProcesses
        for (appProcess in appProcesses) {
            // Only the app's default process, named in applicationInfo, counts as foreground.
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                && appProcess.processName == context.applicationInfo.processName) {
                return true
            }
        }
        return false
    }

    fun getVersionName(): String {
        if (ActivityStack.FeatureSwitch.isEnabled()) {
            return AppVersion.getVersionName(ActivityStack.FeatureSwitch.context)
        }
        return "0.10.10200.18944"
    }

    fun isMainProcess(context: Context?): Boolean {
        // A null context gives false; the package name is used because it is the default name of
        // the app's main process.
        return context?.let { isCurrentProcess(context, context.packageName) } ?: false
    }

    fun getVersionNameOrDefault(): String {
        val versionNameOverride = ActivityStack.FeatureSwitch.getVersionNameOverride()
        return if (versionNameOverride.isNotEmpty()) {
            versionNameOverride
        } else {
            getVersionName()
        }
    }

    fun getVersionCode(): Int {
        val versionCodeOverride = ActivityStack.FeatureSwitch.getVersionCodeOverride()
        // Only an override above zero is used; zero or a negative value falls back to
        // getDefaultVersionCode.
        return if (versionCodeOverride > 0) versionCodeOverride else getDefaultVersionCode()
    }

    fun getFileProviderAuthority(context: Context): String {
        return context.packageName + ".fileprovider"
    }

    fun moveAppToBack(context: Context) {
        runCatching {
            val home = Intent()
            home.addCategory(Intent.CATEGORY_HOME)
            home.action = Intent.ACTION_MAIN
            // Starting the launcher's home activity puts this app behind it; any exception is
            // logged and swallowed.
            context.startActivity(home)
        }.onFailure {
            Logger2.logThrowable(it, "moveAppToBack[$context] ${it.message}")
        }
    }

    fun getDefaultVersionCode(): Int {
        if (ActivityStack.FeatureSwitch.isEnabled()) {
            return AppVersion.getVersionCode(ActivityStack.FeatureSwitch.context)
        }
        return 1010
    }

    /*
     * 取版本名按"."分隔后的第三段，段数不为4时按 isH5 返回默认值
     */
    fun getVersionSegment(isH5: Boolean): String {
        val versionSegments = ProcessUtil.getVersionName().split(".")
        return if (versionSegments.size == 4) {
            versionSegments[2]
        } else if(isH5) {
            "1200"
        } else {
            "200"
        }
    }

    /*
     * 启动app在前台运行
     * @params context Context
     */
    fun bringBackToFront(context: Context): Boolean {
        if (isAppInForeground(context)) {
            Logger2.debug("GameQueue bringBackToFront[$context] is foreground")
            return true
        }

        // Two attempts run in order, the launch intent and then moving an existing task to the
        // front; each catches and logs its own failure so the second still runs.
        runCatching {
            //拼接返回前台的Intent
            val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
            if(intent != null) {
                Logger2.info("bringBackToFront[$intent]")
                // Clears the package field only; the intent still names the launch component it
                // was resolved with.
                intent.setPackage(null)
                context.startActivity(intent)
                // runCatching is inline, so this return leaves bringBackToFront and skips the
                // task-based attempt.
                return true
            } else {
                Logger2.info("bringBackToFront intent is null")
            }
        }.onFailure {
            Logger2.logThrowable(it, "bringBackToFront1[$context] ${it.message}")
        }

        runCatching {
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // Looks at no more than 10 tasks and picks the first whose top activity belongs to
            // this package.
            val runningTaskInfos = activityManager.getRunningTasks(10)
            for (taskInfo in runningTaskInfos) {
                if(taskInfo.topActivity?.packageName.equals(context.packageName)) {
                    Logger2.info("bringBackToFront[$taskInfo]")
                    activityManager.moveTaskToFront(taskInfo.id, ActivityManager.MOVE_TASK_WITH_HOME)
                    return true
                }
            }
        }.onFailure {
            Logger2.logThrowable(it, "bringBackToFront2[$context] ${it.message}")
        }

        return false
    }
}
