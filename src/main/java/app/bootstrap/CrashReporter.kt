/*
 * Sets up crash reporting through Bugly's CrashReport and performance monitoring through RMonitor,
 * and forwards user, device and error details to them. initCrashReport sets the channel and
 * version and enables native crash and ANR capture. initMonitor sets RMonitor properties, starts
 * the monitors listed in MonitorConfig, then attaches the drop-frame listener and the page
 * tracker. The page tracker feeds the current page name to RMonitor as its scene. setUserId and
 * setDeviceId send the same id to both libraries.
 */
package app.bootstrap

import android.app.Application
import android.content.Context
import android.os.Looper
import app.common.utils.ProcessUtil
import app.monitor.MonitorConfig
import app.monitor.frame.DropFrameMetricListener
import app.monitor.frame.PageListener
import app.monitor.frame.PageTracker
import app.upgrade.activity.ActivityStack
import com.tencent.start.app.common.channel.AppChannelReader
import com.tencent.bugly.crashreport.BuglyLog
import com.tencent.feedback.eup.CrashReport
import com.tencent.feedback.eup.CrashStrategyBean
import com.tencent.rmonitor.RMonitor
import org.koin.core.KoinComponent

object CrashReporter : KoinComponent {
    const val DEFAULT_MODE = "unknown"

    /**
     * When mode is true, the device model is set to DEFAULT_MODE before the crash reporter is
     * initialised.
     */
    fun initCrashReport(context: Application, mode: Boolean) {
        if (mode) {
            setDeviceModel(context, DEFAULT_MODE)
        }
        val version = ProcessUtil.getVersionNameOrDefault()
        // 配置自定义的 RDM UUID
        CrashReport.setRdmUuid("YOUR_RDM_UUID")
        // 配置渠道ID
        CrashReport.setAppChannel(context, AppChannelReader.getChannel(context, "start"))
        // 配置渠道版本
        CrashReport.setProductVersion(context, version)
        // The strategy turns on native crash monitoring, ANR monitoring and ANR trace capture
        // before it is passed to initCrashReport.
        val strategy = CrashStrategyBean()
        strategy.setEnableNativeCrashMonitor(true)
        strategy.setEnableANRCrashMonitor(true)
        strategy.setEnableCatchAnrTrace(true)
        CrashReport.initCrashReport(
            context,
            "YOUR_BUGLY_APP_ID",
            false,
            strategy
        )
    }

    // the looper metric: RMonitor measures each page's frames, the listener stores the results
    private val dropFrameListener = DropFrameMetricListener()
    /**
     * Scene follows navigation: each page change sets the scene to that page name, and going to
     * the background clears it with null. Coming to the foreground changes nothing.
     */
    private val pageTracker = PageTracker(object : PageListener {
        override fun onForeground() = Unit
        override fun onBackground() = RMonitor.setScene(null)
        override fun onPageChanged(page: String?) = RMonitor.setScene(page)
    })

    fun initMonitor(application: Application, mode: Boolean) {
        // Nothing is configured unless ActivityStack.canExit() is true, and nothing is configured
        // when mode is false.
        if (!ActivityStack.canExit()) return
        if (mode) {
            val version = ProcessUtil.getVersionNameOrDefault()
            // The numeric property keys are passed to RMonitor as they stand. The version comes
            // from the same ProcessUtil call that initCrashReport uses.
            RMonitor.setProperty(107, application)
            RMonitor.setProperty(101, "YOUR_BUGLY_APP_ID")
            RMonitor.setProperty(100, "YOUR_RMONITOR_APP_KEY")
            RMonitor.setProperty(103, version)
            RMonitor.setProperty(
                109,
                "YOUR_RDM_UUID"
            )
            RMonitor.setProperty(104, MonitorConfig.levelInfo)
            RMonitor.setProperty(112, false)
            RMonitor.startMonitors(MonitorConfig.defaultMonitors)
            // The listener and tracker are attached only after the monitors have been started.
            RMonitor.setDropFrameListener(dropFrameListener)
            pageTracker.register()
        }
    }

    fun setUserId(userId: String) {
        // Without a context from ActivityStack the call returns early, so neither CrashReport nor
        // RMonitor gets the id.
        val context = ActivityStack.context ?: return
        CrashReport.setUserId(context, userId)
        RMonitor.setProperty(102, userId)
    }

    fun setDeviceModel(context: Context, deviceMode: String) {
        CrashReport.setDeviceModel(context.applicationContext, deviceMode)
    }

    /**
     * Sends the same device id to both CrashReport and RMonitor, while setDeviceModel only reaches
     * CrashReport.
     */
    fun setDeviceId(context: Context, deviceId: String) {
        CrashReport.setDeviceId(context.applicationContext, deviceId)
        RMonitor.setProperty(106, deviceId)
    }

    fun reportException(throwable: Throwable) {
        // Uses the thread of the calling thread's Looper. On a thread with no Looper, thread is
        // null.
        val thread: Thread? = Looper.myLooper()?.thread
        CrashReport.handleCatchException(thread, throwable, "", null);
    }

    fun logError(tag: String, info: String, e: Throwable) {
        BuglyLog.e(tag, info, e)
    }
}
