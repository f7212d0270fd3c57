/*
 * Acts as the application's lifecycle delegate. The host Application first calls
 * attachBaseContext, which stores the Application, copies plugin details into ActivityStack and
 * builds the component route map. It then calls onCreate, which registers this object as
 * activity-lifecycle callback and default crash handler and sets up logging, crash reporting,
 * sharing, Koin, display density, the default EventBus and push. Every get call needs Koin
 * started, so onCreate runs initKoin before any step that resolves a dependency. Activity
 * callbacks maintain ActivityStack's list and a started-activity count, whose foreground and
 * background switches drive the float view and foreground service.
 */
package com.tencent.start.entry

import android.app.Activity
import android.app.Application
import android.content.Context
import android.hardware.input.InputManager
import android.os.Bundle
import android.os.Looper
import android.os.Process
import android.util.Log
import android.view.InputDevice
import com.tencent.start.sdk.IStartCGSettings
import com.tencent.start.sdk.StartCGSettings
import com.tencent.start.ui.PlayActivity
import com.tencent.start.ui.StartBaseActivity
import app.config.AppConstants
import app.start.core.R
import app.upgrade.activity.ActivityStack
import app.base.config.StartConfig
import app.util.device.isGameController
import app.util.device.isKeyboard
import app.util.device.isMouse
import com.tencent.start.common.extension.startToast
import app.common.utils.DeviceMatrix
import app.common.utils.DeviceAdapter
import app.common.utils.MainThreadHelper
import app.common.utils.ProcessUtil
import app.push.event.SnapshotSource
import app.prefs.PreferenceStore
import com.tencent.start.base.api.report.BeaconAPI
import app.bootstrap.CrashReporter
import app.route.StartRouteMap
import app.route.StartRouter
import app.codes.map.CommandManager
import app.codes.map.FloatViewManager
import app.codes.map.StartServiceManager
import app.debug.settings.InputDeviceUtil
import app.share.ShareConfigBuilder
import app.share.ShareDispatcher
import app.share.qq.QqPlatform
import app.share.wx.WxPlatform
import com.tencent.start.xpush.StartPushManager
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy
import org.jetbrains.anko.attempt
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.EventBusException
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.KoinComponent
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.get
import org.koin.core.logger.Level
import org.koin.core.module.Module
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger
import kotlin.system.exitProcess

/**
 * Stays registered for activity lifecycle, uncaught exceptions and, while any activity is in
 * ActivityStack, input-device changes; the Koin lookups through get all depend on initKoin having
 * succeeded.
 */
class StartApplicationProxy : InputManager.InputDeviceListener,
    Application.ActivityLifecycleCallbacks, Thread.UncaughtExceptionHandler, KoinComponent {

    /**
     * Number of StartBaseActivity instances started but not yet stopped; other activity types
     * never change it.
     */
    private val activeActCount = AtomicInteger(0)
    /**
     * Set only in attachBaseContext, so every method that uses it must run after that call.
     */
    private var application: Application? = null


    companion object {
        const val TAG = "StartApplicationProxy"
    }


    /**
     * Reflects the most recently started activity: true while it is a PlayActivity, and read by
     * onInputDeviceAdded to pick the scene value.
     */
    private var _inGame = false

    /**
     * 初始化配参
     */
    private fun initAppConfig() {
        // Builds the app route map and hands it to StartRouter; called from onCreate only after
        // Koin is up.
        val appRouteMap = StartRouteMap().createAppRouteMap()
        StartRouter.injectAppRouteMap(appRouteMap)
    }


    /**
     * Bugly
     */
    private fun initBuglyConfig(isMainProcess: Boolean) {
        application?.apply {
            CrashReporter.initCrashReport(this, isMainProcess)
        }
    }

    /**
     * 初始化优化监控
     */
    private fun initBuglyMonitor(isMainProcess: Boolean) {
        application?.apply {
            CrashReporter.initMonitor(this, isMainProcess)
        }
    }


    /**
     * 初始化组件路由表
     */
    private fun initComponentRouteMap() {
        // Filled by reflection, keyed by each component's snapshot string, so two components
        // returning the same string leave only the last one.
        val componentMap = HashMap<String, SnapshotSource>()

        /**
         * 推送
         */
        val names: ArrayList<String> = arrayListOf(
                "com.tencent.start.xpush.ComponentPush",
        )
        for (name in names) {
            try {
                // Each name is loaded and built through its no-argument constructor; a missing
                // class or failing constructor only logs a warning and moves to the next name.
                Class.forName(name)?.apply {
                    val component = newInstance()
                    if (component is SnapshotSource) {
                        // getDeclaredMethod finds getSnapshot only if the class itself declares
                        // it, not if it is merely inherited, so an inherited one throws and the
                        // component is skipped.
                        val snapshotMethod = getDeclaredMethod("getSnapshot")
                        val snapshot = snapshotMethod?.invoke(component)
                        // init() runs only for components whose snapshot is a String, so a
                        // component that is not registered is also never initialised.
                        if (snapshot is String) {
                            component.init()
                            componentMap[snapshot] = component
                        }
                    }
                }
            } catch (e: Exception) {
                Log.w(TAG, "initComponentMap error: ${e.message}")
            }
        }

        Log.i(TAG, "initComponentMap size: ${componentMap.size}")
        // An empty map is never injected, so StartRouter keeps whatever component map it had
        // before.
        if (componentMap.isNotEmpty()) {
            StartRouter.injectComponentRouteMap(componentMap)
        }
    }

    /**
     * 初始化Koin
     */
    private fun initKoin(moduleName: String?, debugModuleName: String?) {
        try {
            // The class named by moduleName is instantiated and its private modules field read as
            // a Koin Module. A null class loader returns from the whole method, which also skips
            // the debug modules below.
            val classLoader: ClassLoader = this.javaClass.classLoader ?: return
            val clazz = classLoader.loadClass(moduleName) ?: return
            val field = clazz.getDeclaredField("modules")
            val appModule = clazz.getConstructor().newInstance()
            field.isAccessible = true
            val moduleList = field[appModule] as Module?
            // A second start in the same process (tests) replaces the Koin of the first.
            stopKoin()
            // Koin is started with the application context, so the application must have been set
            // by attachBaseContext. If anything in this block throws, the exception is printed and
            // Koin is not started, and the later get calls in onCreate cannot resolve.
            startKoin {
                androidContext(application!!.applicationContext)
                // Koin 2.1 times module loading at INFO with a kotlin.time API that today's
                // Kotlin runtime no longer has (NoSuchMethodError); ERROR skips that timing.
                androidLogger(Level.ERROR)
                modules(moduleList!!)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Debug modules are added on top of the started Koin in the same reflective way; a null or
        // empty name skips this block, and a failure here leaves the main modules in place.
        try {
            if (!debugModuleName.isNullOrEmpty()) {
                val classLoader: ClassLoader = this.javaClass.classLoader ?: return
                val clazz = classLoader.loadClass(debugModuleName) ?: return
                val field = clazz.getDeclaredField("modules")
                val appModule = clazz.getConstructor().newInstance()
                field.isAccessible = true
                val moduleList = field[appModule] as Module?
                loadKoinModules(moduleList!!)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }


    /**
     * init Phone Sdk‘s config
     */
    private fun initSettingConfig() {
        val preferenceStore = get<PreferenceStore>()
        val cgSettings: IStartCGSettings = StartCGSettings()

        // The stored preference wins over AppConstants.enableLog, which serves only as the default
        // when the key is absent.
        val enableLog =
                preferenceStore.getBoolean("enable_log", AppConstants.enableLog)
        // Settings are applied only when the flag is true; a false value calls no setter at all.
        if (enableLog) {
            cgSettings.setLogEnable(enableLog)
            cgSettings.setLogLevel(1)
        }
        val enableLogFile =
                preferenceStore.getBoolean("enable_log_file", AppConstants.enableLog)
        if (enableLogFile) {
            cgSettings.setLogFileEnable(enableLogFile)
        }
    }

    /**
     * 分享初始化
     */
    private fun initShare() {
        application?.apply {
            // Runs only in the main process; registers QQ and WeChat share platforms with the
            // file-provider authority of this package.
            val builder = ShareConfigBuilder.create(this)
                    .setDebug(false)
                    .setQqAppId("YOUR_QQ_APP_ID")
                    .setAuthority(ProcessUtil.getFileProviderAuthority(applicationContext))
                    .setWxAppId("YOUR_WX_APP_ID")
                    .setAppName(getString(R.string.app_name))
                    .setIcon(R.mipmap.ic_launcher)

            ShareDispatcher.instance.setup(builder)
                    .addPlatform(QqPlatform.Creator())
                    .addPlatform(WxPlatform.Creator())
        }
    }

    /**
     * Must be called before onCreate, since application is set here and every later step reads it.
     */
    fun attachBaseContext(application: Application) {
        this.application = application
        ActivityStack.context = application
        if (application is CoreApplication) {
            val pluginVersionName = application.pluginVersionName
            ActivityStack.appName = pluginVersionName
            ActivityStack.mode = application.pluginVersionCode
            val result = application.loadResult
            if (result != null) {
                // remove takes the plugin path out of the loader result, so it is no longer in
                // that map once copied to ActivityStack.appVersion.
                val pluginPath = result.remove("app_plugin_path")
                if (pluginPath != null) {
                    ActivityStack.appVersion = pluginPath
                }
            }
        }
        // 初始化组件路由表
        initComponentRouteMap()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // The input-device listener is registered when the first activity is added; a null handler
        // delivers its callbacks on the calling thread's looper.
        if (ActivityStack.activities.size == 0) {
            val textSuggestionManager =
                    application!!.getSystemService(Context.INPUT_SERVICE) as InputManager
            textSuggestionManager.registerInputDeviceListener(this, null)
            Logger.i("StartApplication activity stack first push")
        }
        // The contains check keeps an activity from entering the list twice if its creation is
        // reported again.
        if (!ActivityStack.activities.contains(activity)) {
            ActivityStack.activities.add(activity)
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        Logger.i("StartApplication activity $activity destroyed")
        if (ActivityStack.activities.contains(activity)) {
            ActivityStack.activities.remove(activity)
        }
        // When the last activity is destroyed the listener is removed, balancing the registration
        // in onActivityCreated.
        if (ActivityStack.activities.size == 0) {
            val textSuggestionManager =
                    application!!.getSystemService(Context.INPUT_SERVICE) as InputManager
            textSuggestionManager.unregisterInputDeviceListener(this)
        }
    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStarted(activity: Activity) {
        Logger.i("StartApplication activity $activity started")
        _inGame = activity is PlayActivity
        // The count is checked before it is incremented, so the branch marks a switch to
        // foreground. Example: count 0, a StartBaseActivity starts, the branch runs, then the
        // count becomes 1. An activity that is not a StartBaseActivity never raises the count, so
        // it runs this branch each time it starts while the count is 0.
        if (activeActCount.get() == 0) {
            Logger.i("StartApplication >>>>>>>>->前台")
            ActivityStack.exiting = false
            val commandManager = get<CommandManager>()
            commandManager.checkAndRecoveryIgnoreCmd()

            // The float view and foreground service are touched only for a StartBaseActivity and
            // only when ActivityStack.canExit() allows it.
            if (activity is StartBaseActivity && ActivityStack.canExit()) {
                // 1.浮窗管理
                get<FloatViewManager>().onActivityDestroyed(activity)
                // 2.关闭前台服务
                get<StartServiceManager>()
                        .checkStopForegroundService(application)
            }
        }
        if (activity is StartBaseActivity) {
            activeActCount.getAndAdd(1)
        }
    }


    override fun onActivityResumed(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {
        Logger.i("StartApplication activity $activity stopped")
        // Only StartBaseActivity stops lower the count, mirroring the increments in
        // onActivityStarted.
        val flag = activity is StartBaseActivity
        if (flag) {
            activeActCount.getAndDecrement()
        }
        // Reaching 0 marks the app as in background. Example: count 1, its StartBaseActivity
        // stops, the count drops to 0 and exiting is set true.
        if (activeActCount.get() == 0) {
            Logger.i("StartApplication >>>>>>>>->后台")
            ActivityStack.exiting = true

            // The cast is safe because flag already proved the activity is a StartBaseActivity.
            if (flag && ActivityStack.canExit()) {
                // 1.浮窗管理
                get<FloatViewManager>().onActivityHide(activity as StartBaseActivity)
                // 2.开启前台服务
                get<StartServiceManager>()
                        .checkStartForegroundService(application)
            }
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    fun onCreate() {
        // Order matters: logging and crash reporting come first, and Koin must start before
        // initSettingConfig, initAppConfig and every later get call.
        initStrictConfig()
        application?.registerActivityLifecycleCallbacks(this)
        Thread.setDefaultUncaughtExceptionHandler(this)
        val isMainProcess = ProcessUtil.isMainProcess(application)
        initLogcatFile()
        initLogger()
        initBuglyConfig(isMainProcess)
        if (isMainProcess) {
            initShare()
        }
        // Module class names come from CoreApplication.INSTANCE; if it is null both names are null
        // and neither module set loads.
        initKoin(
            CoreApplication.INSTANCE?.modules,
            CoreApplication.INSTANCE?.debugModules
        )
        initBuglyMonitor(isMainProcess)
        initSettingConfig()
        initAppConfig()
        // 适配显示
        val displayAdapter = get<DeviceAdapter>()
        val deviceMatrix = get<DeviceMatrix>()
        displayAdapter.initAppDensity(application as Application, deviceMatrix)
        val startConfig = get<StartConfig>()
        // The default bus can be installed once per process; a second start keeps the first one.
        try {
            // The event index from StartConfig is added before the default bus is installed; a
            // second install throws EventBusException, and the catch keeps the first bus.
            EventBus.builder().addIndex(startConfig.eventBusOption()).installDefaultEventBus()
        } catch (e: EventBusException) {
            Logger.w("StartApplication default EventBus already installed")
        }
        // 注册推送（push 调试开关重启生效，在此读取）；组件路由表已关掉 push 的自动初始化
        if (isMainProcess) {
            // Push registration runs only in the main process and reads the debug flag from
            // preferences once, at this point.
            StartPushManager.register(application, get<PreferenceStore>().getBoolean("enable_push_debug", false))
        }
        Logger.i("StartApplication ${ProcessUtil.getVersionName()} onCreate isMainProcess: $isMainProcess ,[${StartApplicationProxy::class.java.classLoader}]")
    }


    override fun onInputDeviceAdded(deviceId: Int) {
        Logger.i("StartApplication onInputDeviceAdded $deviceId")
        // Every added device id is recorded, even one whose InputDevice is null or that is not
        // reported.
        InputDeviceUtil.getExternalIds().add(deviceId)
        InputDevice.getDevice(deviceId)?.let {
            val beaconReporter = get<BeaconAPI>()
            // 2: 游戏内, 1: 游戏外
            val sceneType = if (_inGame) 2 else 1
            // Checks run in order controller, mouse, keyboard, so a device matching several kinds
            // is reported only once, under the first match, and a device matching none is not
            // reported.
            if (it.isGameController()) {
                // 游戏手柄接入
                beaconReporter.reportCommonEvent(
                        29103,
                        sceneType,
                        it.name
                )
            } else if (it.isMouse()) {
                // 鼠标插入
                beaconReporter.reportCommonEvent(
                        29102,
                        sceneType,
                        it.name
                )
            } else if (it.isKeyboard()) {
                // 键盘插入
                beaconReporter.reportCommonEvent(
                        29101,
                        sceneType,
                        it.name
                )
            }
        }
    }

    override fun onInputDeviceChanged(deviceId: Int) {
        Logger.i("StartApplication onInputDeviceChanged $deviceId")
    }

    override fun onInputDeviceRemoved(deviceId: Int) {
        Logger.i("StartApplication onInputDeviceRemoved $deviceId")
    }


    /**
     * Replaces the default handler without keeping the earlier one, so the crash is logged to
     * three sinks and nothing else receives it.
     */
    override fun uncaughtException(t: Thread, e: Throwable) {
        val msg = "uncaughtException with ${ActivityStack.activities.size} activities in stack"
        CrashReporter.logError("StartPhone", msg, e)
        Log.e("StartPhone", msg, e)
        Logger.e("StartPhone", msg, e)
        // attempt swallows any failure here, such as Koin not running, so the exit steps below
        // still happen.
        attempt {
            val preferenceStore = get<PreferenceStore>()
            preferenceStore.remove("fps_ab_test_score_flag")
        }
        // A toast needs a Looper, so a fresh thread prepares one and loops to show the exit
        // message.
        Thread {
            Looper.prepare()
            application?.startToast(R.string.exception_exit)
            Looper.loop()
        }.start()
        // A second thread waits 2000 ms so the toast can appear, then kills the process and exits
        // with status 1; the handler itself returns at once.
        Thread {
            Thread.sleep(2000)
            Process.killProcess(Process.myPid())
            exitProcess(1)
        }.start()
    }


    private fun initStrictConfig() {
    }

    /**
     * logcat本地日志
     */
    private fun initLogcatFile() {
        // Logcat capture runs only when AppConstants.enableLog is set.
        if (!AppConstants.enableLog) {
            return
        }
        attempt {
            // Prunes the logs directory down to four entries, oldest modified first. Example: 6
            // files give extra 2, so the two oldest are deleted, and the new log below makes five.
            val logDir = File(application!!.cacheDir, "logs")
            val files = logDir.listFiles()
            if (files != null) {
                // 最多保留文件个数
                val extra = files.size - 4
                if (extra > 0) {
                    files.sortBy { it.lastModified() }
                    files.take(extra).forEach {
                        it.delete()
                    }
                }
            }
        }.error?.let {
            CrashReporter.reportException(it)
            Log.e("StartApplicationDebug", "Error when logReserve  $it")
        }

        attempt {
            // The timestamp goes into the new file name, so each start writes a separate log file.
            val date =
                SimpleDateFormat("yyyy-MM-dd_HH_mm_ss", Locale.US).format(
                    Date()
                )
            val logDir = File(application!!.cacheDir, "logs")
            if (!logDir.isDirectory || !logDir.exists()) {
                // The directory is created if missing; it may already be absent on first run, when
                // listFiles above returned null.
                logDir.mkdir()
            }
            val file = File(application!!.cacheDir, "logs/start.$date.log")
            // Starts a logcat process writing thread-time formatted output to the file; it is not
            // waited on and keeps running in the background.
            ProcessBuilder(*arrayOf<String>())
                .command("logcat", "-v", "threadtime", "-f", file.absolutePath)
                .start()
        }.error?.let {
            CrashReporter.reportException(it)
            Log.e("StartApplication", "Error when logcat2file $it")
        }
    }

    /**
     * 初始化Logger
     */
    private fun initLogger() {
        // The pretty adapter is added only when logging is enabled, tagging output StartPhone
        // without method or thread info.
        if (AppConstants.enableLog) {
            Logger.addLogAdapter(AndroidLogAdapter(PrettyFormatStrategy.newBuilder().tag("StartPhone").methodCount(0).showThreadInfo(false).build()))
        }
    }
}
