/*
 * Sends start and stop intents to StartForegroundService based on a cloud switch, the VM status
 * from VmStateManager and whether notifications are enabled. The companion flag
 * foregroundServiceStarted is shared by all instances. A start request sets it, and a stop intent
 * is only sent while it is set. Any failure to check notifications or to launch the service is
 * reported to CrashReporter and logged, and never thrown to the caller.
 */
package app.codes.map

import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import app.bootstrap.CrashReporter
import app.debug.settings.GeneralCloudSwitch
import app.floatball.activity.TopActivityFinder
import app.state.game.GameState
import com.tencent.start.service.StartForegroundService
import com.tencent.start.ui.LaunchActivity
import com.orhanobut.logger.Logger
import org.jetbrains.anko.attempt
import org.koin.core.KoinComponent

class StartServiceManager(private val vmStateManager: VmStateManager,
                          private val cloudSwitch: GeneralCloudSwitch
) : KoinComponent {

    companion object {
        const val TAG = "StartServiceManager"

        /**
         * The flag is set when a start intent is attempted, even if that launch later fails.
         */
        private var foregroundServiceStarted = false
    }

    /**
     * Any throwable from the check counts as notifications disabled, so no intent is sent in that
     * case.
     */
    private fun Context.areNotificationsEnabled2(): Boolean {
        return try {
            NotificationManagerCompat.from(this).areNotificationsEnabled()
        } catch (e: Throwable) {
            CrashReporter.reportException(e)
            Logger.e("${TAG} areNotificationsEnabled: ${e.message}")
            false
        }
    }

    fun checkStartForegroundService(context: Context?) {
        context ?: return

        // The feature is skipped entirely when this switch call returns false.
        if (!cloudSwitch.isOpenWithSwitch("android-phone-foreground-service-switch", true)) {
            return
        }
        val vmInfo = vmStateManager.getVmData()
        val vmStatus = vmInfo?.vmStatus
        // vmStatus is null when there is no VM data. Whether null counts as active is decided by
        // GameState.isActiveState.
        if (GameState.isActiveState(vmStatus)) {
            if (context.areNotificationsEnabled2()) {
                val topActivity = TopActivityFinder.findTopActivity()
                if (vmStatus == "closing" && (topActivity !is LaunchActivity)) { // 如果正处于关闭状态,并且不在启动页时，则不需要同步前台服务
                    return
                }
                Logger.i("${TAG} checkStartForegroundService")
                // The flag is set before the intent is sent, so a later checkStopForegroundService
                // will send STOP even if this launch failed.
                foregroundServiceStarted = true
                context.openForegroundService("com.tencent.start.service.action.UPDATE_INFO")
            } else {
                Logger.w("${TAG} checkStartForegroundService notificationDisabled")
            }
        }
    }

    fun checkStopForegroundService(context: Context?) {
        // The flag is cleared before the context and notification checks, so a skipped stop is not
        // retried on a later call.
        if (foregroundServiceStarted) {
            Logger.i("${TAG} checkStopForegroundService")
            foregroundServiceStarted = false
            context ?: return
            if (context.areNotificationsEnabled2()) {
                context.openForegroundService("com.tencent.start.service.action.STOP_SERVICE")
            } else {
                Logger.w("${TAG} checkStopForegroundService notificationDisabled")
            }
        }
    }

    /**
     * attempt captures any exception from building or launching the intent. Its error is reported
     * along with the action name.
     */
    private fun Context.openForegroundService(action: String) {
        attempt {
            val intent = Intent(this, StartForegroundService::class.java)
            intent.action = action
            // From API 26 (Android 8.0) the service is started through startForegroundService, and
            // on older versions with startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent)
            } else {
                startService(intent)
            }
        }.error?.let {
            CrashReporter.reportException(it)
            Logger.e(it, "${TAG} startForegroundService[${action}]: ${it.message}")
        }
    }
}
