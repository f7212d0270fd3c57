/*
 * Runs a cloud game launch. It starts a game session through the SDK api, animates a simulated
 * progress value from a 100 ms timer, and turns SDK statuses and failures into EventLaunchError or
 * EventStartGame posts on the EventBus. startLaunch resets the flags, starts the ticker, fetches
 * guide resources on the IO dispatcher and calls proceedLaunch, which checks the queue and then
 * calls api.startGame once, guarded by gameStarted. gameStatusListener hands results back on the
 * main dispatcher to finishLaunch or postLaunchError, and both stop the ticker first. The flags
 * isStopped, launchFinished and launchState are shared by the ticker, the close checks and
 * resumeFlow.
 */
package app.viewmodel

import android.content.Context
import android.os.Bundle
import android.os.ConditionVariable
import android.widget.Toast
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.lifecycle.viewModelScope
import app.base.config.StartConfig
import app.bootstrap.CrashReporter
import app.codes.map.VmEventManager
import app.common.utils.FileCacheManager
import app.common.utils.FileUtil
import app.download2.DownloadConfig
import app.prefs.PreferenceStore
import com.tencent.start.base.api.report.BeaconAPI
import app.util.device.PerfTimer
import app.util.device.cgSettings
import app.util.device.md5
import app.debug.settings.GameLaunchCloudMerge
import app.event.EventLaunchError
import app.event.EventStartGame
import app.exit.LaunchOption
import com.tencent.start.R
import com.tencent.start.data.VmConfigInfo
import app.game.queue.LaunchQueueManager
import app.queue.service.GameQueueRequest
import com.tencent.start.di.InstanceCollection
import com.tencent.start.manager.UserAuthManager
import com.tencent.start.sdk.listener.CGGameStatusListener
import com.tencent.start.sdk.listener.CGStartGameParam
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import org.koin.core.KoinComponent
import ui.binding.DelegateCommand
import com.orhanobut.logger.Logger
import java.io.File
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

/**
 * startLaunch begins a launch and relaunch retries it from the game start after an error.
 * stopLaunch, closeVm and release wind it down, and the page reads the bound fields through the
 * accessor methods.
 */
class LaunchViewModel(instance: InstanceCollection) : BaseViewModel(instance), KoinComponent {

    private val timerName = "CloudPC-Timer-progress"
    /**
     * Tick period in milliseconds; the launch timeout counts elapsed time by adding this once per
     * tick, so it counts ticks rather than reading a clock.
     */
    private val interval: Long = 100

    /**
     * Non-null while a ticker runs: startProgressTimer returns early when it is set, and
     * stopTicker cancels it and clears it so resumeFlow can start a new one.
     */
    private var timer: Timer? = null
    private var launchState = LaunchState.LAUNCHING
    /**
     * Left empty with stepIndex at 0, so the last-step check in the ticker compares 0 with -1 and
     * always lets the timeout count.
     */
    private var progressSteps = arrayOf<Pair<Float, Float>>()
    private var stepIndex = 0

    /**
     * Builds a fresh Timer whose ticks hop to the main dispatcher, advance a local progress value
     * along a curve that slows down, and publish it through updateProgress; once the curve tops
     * out, the ticks count toward the launch timeout instead.
     */
    fun startProgressTimer() {
        viewModelScope.launch {
            // 读取超时时长
            val timeout = getLaunchConfig().getExtra(
                "game", "launch_timeout")
            // The default is 300 s; a "launch_timeout" extra of "120" gives 120 * 1000 = 120000
            // ms.
            var duration = 300 * 1000L

            if (timeout.isNotEmpty() && timeout.toLong() > 0) {
                duration = timeout.toLong() * 1000
            }

            // The config is read before this check, so a second call while a ticker runs costs a
            // settings read but starts no second timer.
            if (timer != null) {
                return@launch
            }
            Logger.i("LaunchViewModel startProgressTimer($duration)")
            // The first step covers 0 to 150 in 100 ticks (about 10 s), and step5 covers 150 to
            // 200 in 1000 ticks (about 100 s). step2 covers 200 to 600 in about 607 ticks and
            // step3 covers 600 to 900 in about 910 ticks. step4 covers 900 to 990 in 1200 ticks.
            val step = 1.5f
            val step2 = 0.66f
            val step3 = 0.33f
            val step4 = 0.075f
            val step5 = 0.05f
            var progress = 0f
            // Milliseconds spent at the top of the curve; it is local to this timer, so a new
            // timer starts counting from zero again.
            var elapsed = 0
            timer = Timer(timerName)
            timer?.schedule(object: TimerTask() {
                override fun run() {
                    // Each tick is posted to the main dispatcher, so a stopFlow or a state change
                    // made there is seen by the next tick.
                    viewModelScope.launch(Dispatchers.Main) {
                        if (isStopped) {
                            return@launch
                        }
                        // While closing, the bar is pinned at 200. With progress at 500 the
                        // display drops to 200 and stays there. With progress at 120 it jumps to
                        // 200, falls into the 200–600 branch (200.66, shown as 200) and then
                        // holds.
                        if (launchState == LaunchState.CLOSING && progress >= 200f) {
                            updateProgress(200f)
                            return@launch
                        } else if (launchState == LaunchState.CLOSING && progress < 200f) {
                            progress = 200f
                        }
                        // Each tick adds the step for the band the current value is in, so the
                        // value can pass a band edge by less than one step, e.g. 149.5 + 1.5 =
                        // 151.
                        progress = when {
                            progress < 150f -> {
                                progress + step

                            }
                            progress < 200f -> {
                                progress + step5

                            }
                            progress < 600f -> {
                                progress + step2

                            }
                            progress < 900f -> {
                                progress + step3

                            }
                            progress < 990f -> {
                                progress + step4

                            }
                            else -> {
                                // 已经到最后一个步骤时才检查超时
                                if (stepIndex >= progressSteps.size - 1) {
                                    // The warning is logged once, on the first tick spent at the
                                    // top of the curve.
                                    if (elapsed == 0) {
                                        Logger.w("LaunchViewModel startProgressTimer startTick...")
                                    }
                                    elapsed += interval.toInt()
                                    // With the default 300000 ms, this fires after 3000 ticks at
                                    // the top of the curve.
                                    if (elapsed >= duration) {
                                        Logger.w("LaunchViewModel startProgressTimer timeout, stopGame " +
                                                "will be invoked")
                                        // stopLaunch sets isStopped and cancels the timer before
                                        // the error is posted, so no later tick runs this branch
                                        // again; the "launchTimeout" flag lands in the params
                                        // serialized by the next proceedLaunch.
                                        stopLaunch()
                                        getLaunchParams()["launchTimeout"] = "true"
                                        getVmEventManager().reportLaunchTimeout(true)
                                        finishLaunch(1)
                                    }
                                }
                                return@launch
                            }
                        }
                        // Reached only from the non-final bands; the final band returns before
                        // this without publishing.
                        updateProgress(progress)
                    }
                }
            }, 0, interval)
        }
    }

    /**
     * Fetches the guide images listed in the merged cloud config into the guide cache directory,
     * reusing cached files unless the config's version changed. It publishes the cached file names
     * to DownloadConfig, and any exception is reported to CrashReporter before onDownloadFinished
     * runs.
     */
    fun downloadResource() {
        viewModelScope.launch(Dispatchers.IO) {
            // 下载更新里面的资源
            val resourceCachePath = FileCacheManager.getGameGuideDir(applicationContext)

            // 使用runCatching捕获异常
            runCatching {
                // success turns false on any failed download and then blocks the version update;
                // currentVersion stays 0 when there is no cloud data, so nothing counts as a new
                // version.
                var success = true
                var currentVersion = 0
                var lastVersion = 0
                val time = PerfTimer.measure {
                    val guideUrls = ArrayList<String>()
                    val commonGuideUrls = ArrayList<String>()

                    // Last version whose files all downloaded; 0 when none was stored.
                    lastVersion =
                        getPreferenceStore().getInt("commonGuideVersion", 0)
                    // 获取cloudData数据
                    val cloud = getCloudData()
                    if (cloud != null) {
                        // 获取gameGuideRes
                        val res = cloud.gameGuideRes
                        // 解析gameGuideRes
                        if (res != null && res.isNotEmpty()) {
                            // A malformed JSON string throws here and ends the whole block in
                            // onFailure, with DownloadConfig left unchanged.
                            val elements = Json.parseToJsonElement(res)
                            // 提取通用版本并提取通用列表并通用按钮列表
                            currentVersion = elements.jsonObject[
                                    "commonGuideVersion"]?.let {
                                    it.jsonPrimitive}?.let {
                                    it.int
                                } ?: -1
                            // "touch_pad" URLs go to guideUrls and end up in DownloadConfig.paths.
                            elements.jsonObject["commonGuideList"]
                                ?.let { it.jsonObject["touch_pad"] }
                                ?.let { it.jsonArray }
                                ?.forEach { guideUrls.add(it.jsonPrimitive.content) }
                            // "touch_click" URLs go to commonGuideUrls and end up in
                            // DownloadConfig.urls.
                            elements.jsonObject["commonGuideList"]
                                ?.let { it.jsonObject["touch_click"] }
                                ?.let { it.jsonArray }
                                ?.forEach { commonGuideUrls.add(it.jsonPrimitive.content) }
                        }
                    }

                    // 检查是否需要下载
                    val needDownLoad =
                        lastVersion != currentVersion && currentVersion > 0

                    // These lists hold cache file names, not URLs; a file whose download failed is
                    // left out.
                    val guideFiles = ArrayList<String>()
                    val commonGuideFiles = ArrayList<String>()

                    for (url in guideUrls) {
                        // The cache name is the URL's md5, so the same URL maps to the same file
                        // across launches.
                        val filename = url.md5()
                        // With stored version 3 and cloud version 4 every file is fetched again
                        // even if cached; with equal versions only missing files are fetched.
                        val file = File(resourceCachePath, filename)
                        // 已有缓存且无需更新时直接使用
                        if (!needDownLoad && file.exists()) {
                            guideFiles.add(filename)
                        } else {
                            Logger.i("LaunchViewModel gameGuide from $url in ${
                                PerfTimer.measure {
                                    // 下载失败记录错误信息
                                    if (!FileUtil.downloadFile(url, file)) {
                                        Logger.w("LaunchViewModel gameGuide failed $url")
                                        success = false
                                    } else {
                                        guideFiles.add(filename)
                                    }
                                }
                            }ms")
                        }
                    }
                    for (url in commonGuideUrls) {
                        val filename = url.md5()
                        val file = File(resourceCachePath, filename)
                        // Same reuse rule as the touch_pad loop above.
                        if (!needDownLoad && file.exists()) {
                            commonGuideFiles.add(filename)
                            continue
                        }
                        Logger.i("LaunchViewModel gameGuide from $url in ${
                            PerfTimer.measure {
                                if (!FileUtil.downloadFile(url, file)) {
                                    Logger.w("LaunchViewModel gameGuide failed $url")
                                    success = false
                                } else {
                                    commonGuideFiles.add(filename)
                                }
                            }
                        }ms")
                    }

                    // 更新下载配置
                    val downloadConfig: DownloadConfig =
                        getKoin().get(DownloadConfig::class, null, null)
                    // Set even when some downloads failed, so readers see only the files that are
                    // present.
                    downloadConfig.paths = guideFiles
                    downloadConfig.urls = commonGuideFiles

                    // 更新版本信息
                    if (needDownLoad && success) {
                        // Stored only when every download in both lists succeeded, so a partial
                        // failure makes the next launch fetch everything again.
                        getPreferenceStore().putInt(
                            "commonGuideVersion", currentVersion
                        )
                    }
                }

                // 打印下载结果
                Logger.i(
                    "LaunchViewModel gameGuide result $success in ${time}ms [$lastVersion -> $currentVersion]"
                )
            }.onFailure {
                // 异常上报
                CrashReporter.reportException(it)

            }

            // 完成通知
            onDownloadFinished()
        }
    }

    /**
     * CLOSING is set by closeVm and pins the ticker's bar at 200; only startLaunch sets LAUNCHING
     * again.
     */
    enum class LaunchState { LAUNCHING, CLOSING }

    /** What the launch page shows: the progress, nothing (a dialog is up) or the error panel. */
    enum class FlowState { PROGRESSING, LAUNCH_SUSPEND, LAUNCH_ERROR }

    enum class QuitType { NONE, LAUNCH_TIMEOUT_CLOSE, RESET_QUIT }

    enum class ErrorType { CUSTOM }

    // The launch page's bound fields (activity_launch): state drives the panels, hint/text are the
    // error title and message, title/iconCommand and subtitle/actionCommand its two buttons,
    // label/actionIconCommand the close button under the progress bar.
    val state = ObservableField(FlowState.PROGRESSING)
    /**
     * Shown on a 0–1000 scale: the ticker tops out near 990 and finishLaunch(0) sets 1000.
     */
    val progress = ObservableInt(0)
    val hint = ObservableField<String>("")
    val text = ObservableField<String>("")
    val title = ObservableField<String>("")
    val subtitle = ObservableField<String>("")
    val label = ObservableField<String>("")
    val iconCommand = ObservableField<DelegateCommand>()
    val actionCommand = ObservableField<DelegateCommand>()
    val actionIconCommand = ObservableField<DelegateCommand>()

    private var launchOption = LaunchOption.Builder().build()
    /**
     * funcStep, quickLaunchFileName, quickLaunchDisplayName and mbaSig are only passed on to the
     * play page through playOptions.
     */
    private var funcStep = 0
    private var gameId = ""
    private var vmId = ""
    private var quickLaunchFileName = ""
    private var quickLaunchDisplayName = ""
    private var mbaSig = ""
    private var openMbH5 = false
    private var sessionId = ""
    private var vmStatus = ""
    private var quitType = QuitType.NONE
    private var diskExpandTipShown = false
    /**
     * Set by markPendingPlay and read back by startPlayWhenResume; nothing in this class clears
     * it.
     */
    private var pendingPlay = false
    /**
     * Guards proceedLaunch so api.startGame runs once per attempt; it is cleared on queue entry,
     * on a refused start, on a 34/36 status and by relaunch.
     */
    private var gameStarted = false
    /**
     * Set only by a successful finishLaunch. Once true, stopLaunch leaves the session running and
     * late 34/36 statuses are ignored.
     */
    private var launchFinished = false
    private var queueCancelCommand: DelegateCommand? = null
    private var jumpUrl: String? = null
    /**
     * One-shot handler set by relaunch; postLaunchError clears it before calling it, so only the
     * first failure after a relaunch skips the error alert.
     */
    private var relaunchFail: (() -> Unit)? = null
    /**
     * Serialized with HashMap.toString(), e.g. "{closeVM=true, launchTimeout=true}", into the
     * start parameters; stopLaunch and the timeout write to it.
     */
    private val launchParams = HashMap<String, String>()
    /**
     * These two ConditionVariables are only handed out by resetCondition() and quitCondition();
     * callers open and block on them.
     */
    private val resetCondition = ConditionVariable()
    private val quitCondition = ConditionVariable()

    /** Set while a launch step runs or after stopFlow; the progress ticks stop once it is. */
    private var isStopped = false

    fun setLaunchOption(option: LaunchOption) { launchOption = option }
    fun setFuncStep(step: Int) { funcStep = step }
    fun setVmId(id: String) { vmId = id }
    fun setGameId(id: String) { gameId = id }
    fun setQuickLaunchFileName(name: String) { quickLaunchFileName = name }
    fun setQuickLaunchDisplayName(name: String) { quickLaunchDisplayName = name }
    fun gameId(): String = gameId
    fun vmId(): String = vmId
    fun sessionId(): String = sessionId
    fun mbaSig(): String = mbaSig
    fun hasOpenMbH5(): Boolean = openMbH5
    fun setOpenMbH5(open: Boolean) { openMbH5 = open }
    fun setVmStatus(status: String) { vmStatus = status }
    fun setQuitType(type: QuitType) { quitType = type }
    fun setDiskExpandTipShown(shown: Boolean) { diskExpandTipShown = shown }
    fun isDiskExpandTipShown(): Boolean = diskExpandTipShown
    fun setLaunchState(state: LaunchState) { launchState = state }
    fun resetCondition(): ConditionVariable = resetCondition
    fun quitCondition(): ConditionVariable = quitCondition
    fun queueCancelCommand(): DelegateCommand? = queueCancelCommand
    fun core(): InstanceCollection = instance
    fun userAuthManager(): UserAuthManager = userAuthManager
    fun flowState(): ObservableField<FlowState> = state
    fun errorTitle(): ObservableField<String> = hint
    fun errorButtonText(): ObservableField<String> = title
    fun errorSubButtonText(): ObservableField<String> = subtitle
    fun errorButtonCommand(): ObservableField<DelegateCommand> = iconCommand
    fun errorSubButtonCommand(): ObservableField<DelegateCommand> = actionCommand
    fun loadingTitle(): ObservableField<String> = hint

    /** The VM a take-over of a session running elsewhere asks for. */
    fun takeOverTarget(): String = vmId

    /** The page the last launch error points to (its "jump_url"), null when it gave none. */
    fun jumpUrl(): String? = jumpUrl

    /** The cloud PC product being launched, null for a game that is not one. */
    fun vmConfig(): VmConfigInfo? =
        synchronized(vmStateManager) { vmStateManager.vmConfigList.firstOrNull { it.gameId == gameId } }

    /**
     * The close button always shows the cancel text; only its command varies.
     */
    fun setCloseCommand(command: DelegateCommand) {
        label.set(applicationContext.getString(R.string.cancel))
        actionIconCommand.set(command)
    }

    /** The error panel shows this message in place of the progress. */
    fun setErrorContent(type: ErrorType, message: String) {
        text.set(message)
        state.set(FlowState.LAUNCH_ERROR)
    }

    /** "launch" while the launch runs, "" once it finished or stopped. */
    fun currentAction(): String = if (!isStopped && !launchFinished && launchState == LaunchState.LAUNCHING) "launch" else ""

    /** Closing is refused while the game start request is in flight. */
    fun isCloseProtected(): Boolean = gameStarted && !launchFinished && !isStopped

    fun startPlayWhenResume(): Boolean = pendingPlay

    fun markPendingPlay() {
        pendingPlay = true
    }

    /** Options handed to the play page. */
    fun playOptions(): Bundle = Bundle().apply {
        putInt("funcStep", funcStep)
        putString("quickLaunchFileName", quickLaunchFileName)
        putString("quickLaunchDisplayName", quickLaunchDisplayName)
        putString("mbaSig", mbaSig)
    }

    /**
     * For gameId "g1" this gives "g1-", the prefix of the stored "last_trace_id".
     */
    fun reportPrefix(): String = "$gameId-"

    /**
     * The signature arrives after the mba page: the flag for that page is cleared and the launch
     * goes on, unless it already started or was stopped.
     */
    fun setMbaSig(sig: String) {
        mbaSig = sig
        openMbH5 = false
        proceedLaunch()
    }

    /**
     * gameId and vmId are saved but restoreState reads back only sessionId and launchFinished.
     */
    fun saveState(outState: Bundle) {
        outState.putString("gameId", gameId)
        outState.putString("vmId", vmId)
        outState.putString("sessionId", sessionId)
        outState.putBoolean("launchFinished", launchFinished)
    }

    /** A page recreated after its launch already finished can't take it up again. */
    fun restoreState(savedInstanceState: Bundle?): Boolean {
        // No saved state means a fresh page, which may launch. A saved bundle with launchFinished
        // true returns false.
        savedInstanceState ?: return true
        sessionId = savedInstanceState.getString("sessionId", "")
        return !savedInstanceState.getBoolean("launchFinished", false)
    }

    /**
     * Flags are reset before the ticker starts so its first tick isn't dropped by a stale
     * isStopped. gameStarted is not reset here, so a second startLaunch after a start doesn't call
     * startGame again.
     */
    fun startLaunch() {
        Logger.i("LaunchViewModel startLaunch [$gameId][$vmId][$funcStep]")
        isStopped = false
        launchFinished = false
        launchState = LaunchState.LAUNCHING
        state.set(FlowState.PROGRESSING)
        getVmEventManager().startLaunchPipeline()
        startProgressTimer()
        downloadResource()
        proceedLaunch()
    }

    /** Launches again from the game start; onFail runs instead of the error alert if it fails again. */
    fun relaunch(onFail: () -> Unit) {
        // Clears gameStarted so proceedLaunch isn't short-circuited. launchState is left as is, so
        // a relaunch after closeVm still shows the bar pinned at 200.
        relaunchFail = onFail
        isStopped = false
        gameStarted = false
        launchFinished = false
        startProgressTimer()
        proceedLaunch()
    }

    /** The VM is up: the launch goes on (the game starts unless it already has). */
    fun continueLaunch() = proceedLaunch()

    /**
     * Goes on with the launch after a confirmation: while the user is queuing for a machine the
     * queue dialog takes over (ReasonQueueEnter), else the game session starts, once.
     */
    fun proceedLaunch() {
        // The progress panel is shown even when the call returns early below.
        state.set(FlowState.PROGRESSING)
        if (gameStarted || isStopped) {
            return
        }
        // Set before the async work so a second call made while the queue query is in flight
        // returns at the guard above.
        gameStarted = true
        viewModelScope.launch(Dispatchers.IO) {
            val token = userAuthManager.getToken()
            // Queue status 2 turns into a ReasonQueueEnter error event and releases the guard;
            // onQueueEnd later calls proceedLaunch again.
            GameQueueRequest().queryGameQueueInfo(token) { queue, _, _, _ ->
                if (queue?.status == 2) {
                    gameStarted = false
                    EventBus.getDefault().post(EventLaunchError(SolutionExitReason.ReasonQueueEnter, R.string.title_tips,
                        "", R.string.ok, R.string.cancel))
                    return@queryGameQueueInfo
                }
                val param = CGStartGameParam.Builder(api.userId, gameId, "", launchParams.toString(), token).build()
                // An empty token or a start request that the api refuses both end in
                // finishLaunch(1) on the main dispatcher, which posts the generic retry error.
                if (token.isEmpty() || !api.startGame(param, gameStatusListener)) {
                    Logger.w("LaunchViewModel startGame refused [${token.isEmpty()}]")
                    gameStarted = false
                    viewModelScope.launch(Dispatchers.Main) { finishLaunch(1) }
                }
            }
        }
    }

    /**
     * Every status is handled on the main dispatcher; statuses other than 21, 34 and 36 are
     * ignored.
     */
    private val gameStatusListener = object : CGGameStatusListener {
        override fun onGameStatus(status: Int, extra: String) {
            viewModelScope.launch(Dispatchers.Main) {
                when (status) {
                    21 -> {
                        // An extra that isn't JSON gives an empty session id, and so a trace id of
                        // just "gameId-".
                        sessionId = runCatching { JSONObject(extra).optString("instanceId") }.getOrDefault("")
                        // an exit that is never reported is reported by the next launch
                        storage.putString("last_trace_id", "${reportPrefix()}$sessionId")
                        finishLaunch(0)
                    }
                    // After a successful finish these statuses are ignored; before it they release
                    // the start guard and post a launch error built from extra.
                    34, 36 -> if (!launchFinished) {
                        gameStarted = false
                        postLaunchError(extra)
                    }
                }
            }
        }
    }

    /**
     * Turns a failure into one event. A pending relaunch handler takes precedence; then a JSON
     * extra with "take_over" gets a confirmation with closeVM = false; anything else gets the
     * retry/exit alert with module, errorCode and subCode.
     */
    private fun postLaunchError(extra: String) {
        stopTicker()
        relaunchFail?.let {
            relaunchFail = null
            it()
            return
        }
        // An empty or non-JSON extra gives null, so jumpUrl is null and the message shows 0, 0 and
        // 0 as its codes.
        val json = runCatching { JSONObject(extra) }.getOrNull()
        jumpUrl = json?.optString("jump_url")?.takeIf { it.isNotEmpty() }
        // The take-over branch keeps the jumpUrl read above.
        if (json?.optBoolean("take_over") == true) {
            // the machine is in use on another device: the user may take it over (its VM stays up either way)
            EventBus.getDefault().post(EventLaunchError(SolutionExitReason.ReasonTakeOverConfirm, R.string.title_tips,
                json.optString("message"), R.string.ok, R.string.cancel, closeVM = false))
            return
        }
        // For {"module":3,"errorCode":1001} the codes passed are 3, 1001 and 0, missing keys
        // reading as 0.
        val message = applicationContext.getString(R.string.error_launch, json?.optInt("module") ?: 0,
            json?.optInt("errorCode") ?: 0, json?.optInt("subCode") ?: 0)
        EventBus.getDefault().post(EventLaunchError(SolutionExitReason.ReasonTypeFailedRetry, R.string.title_tips,
            message, R.string.launch_retry, R.string.disk_expand_btn_exit))
    }

    /** 0: the session started and the play page opens; else the launch failed (timeout, refused). */
    private fun finishLaunch(code: Int) {
        // The ticker stops on both outcomes, so the bar freezes where it was on failure.
        stopTicker()
        if (code == 0) {
            launchFinished = true
            updateProgress(1000f)
            getVmEventManager().launchFinish("0")
            EventBus.getDefault().post(EventStartGame())
        } else {
            // Timeouts and refused starts carry no extra, so they show the generic codes and clear
            // jumpUrl.
            postLaunchError("")
        }
    }

    /**
     * Truncates toward zero: 150.9 shows as 150.
     */
    private fun updateProgress(value: Float) {
        progress.set(value.toInt())
    }

    /**
     * Hides both panels and gives the queue dialog a command that leaves the queue.
     */
    fun onQueueStart() {
        state.set(FlowState.LAUNCH_SUSPEND)
        queueCancelCommand = DelegateCommand { getKoin().get<LaunchQueueManager>().quitQueue() }
    }

    /**
     * Drops the queue command and retries the start, which is still guarded by gameStarted and
     * isStopped.
     */
    fun onQueueEnd() {
        queueCancelCommand = null
        proceedLaunch()
    }

    /**
     * Fills in the title and message of the error panel and leaves its buttons and commands as
     * they were.
     */
    fun showExitTips(type: Int) {
        state.set(FlowState.LAUNCH_ERROR)
        hint.set(applicationContext.getString(R.string.title_tips))
        text.set(applicationContext.getString(R.string.launch_timeout_tips))
    }

    /** Stops the launch: the session is stopped unless it is handed to the play page. */
    fun stopLaunch(code: Int = 0, closeVM: Boolean = true) {
        // isStopped is set first, so any tick already queued on the main dispatcher returns
        // without touching the bar.
        isStopped = true
        stopTicker()
        // A finished launch belongs to the play page, so its session is left running.
        if (gameStarted && !launchFinished) {
            api.stopGame(code, false)
        }
        // Recorded in launchParams, which proceedLaunch serializes into the next start parameters.
        getLaunchParams()["closeVM"] = closeVM.toString()
    }

    /**
     * The parameter shadows the field, hence this.launchState; setting CLOSING pins the ticker's
     * bar at 200 while the VM closes.
     */
    fun closeVm(launchState: String) {
        this.launchState = LaunchState.CLOSING
        getVmEventManager().launchFinish(launchState)
        vmStateManager.closeVm(vmId)
    }

    /**
     * Only sets the flag: the timer keeps firing, each tick returns early, and proceedLaunch
     * refuses to start.
     */
    fun stopFlow() {
        isStopped = true
    }

    fun resumeFlow() {
        // Restarts the ticker only when nothing stopped or finished the launch and stopTicker
        // cleared the timer; after stopFlow alone isStopped is still set, so this does nothing.
        if (!isStopped && !launchFinished && timer == null && launchState == LaunchState.LAUNCHING) {
            startProgressTimer()
        }
    }

    fun stopTicker() {
        // Cancel stops future runs; a tick already posted to the main dispatcher still runs and
        // checks isStopped.
        timer?.cancel()
        timer = null
    }

    /**
     * Stops the ticker and drops the queue command.
     */
    fun release() {
        stopTicker()
        queueCancelCommand = null
    }

    /**
     * Launch settings come from cgSettings; only the "game"/"launch_timeout" extra is read.
     */
    private fun getLaunchConfig() = cgSettings

    private fun getLaunchParams(): MutableMap<String, String> = launchParams

    /**
     * Resolves VmEventManager from the Koin root scope on each call, with no qualifier or
     * parameters.
     */
    private fun getVmEventManager(): VmEventManager = ResourceRepositoryResolver(getKoin()._scopeRegistry.rootScope, null, null)()

    private fun getPreferenceStore(): PreferenceStore = CloudPcServiceResolver(getKoin()._scopeRegistry.rootScope, null, null)()

    /**
     * A new GameLaunchCloudMerge is made for each request; downloadResource calls this on the IO
     * dispatcher.
     */
    private fun getCloudData() = GameLaunchCloudMerge().requestMergeConfig()

    private fun onDownloadFinished() {
        Logger.i("LaunchViewModel gameGuide ready")
    }

    /**
     * Function0 that resolves PreferenceStore from the given scope each time it is invoked.
     */
    private class CloudPcServiceResolver(
        private val scope: Scope, private val qualifier: Qualifier?,
        private val parameters: ParametersDefinition?):
        Function0<PreferenceStore> {

        override fun invoke(): PreferenceStore = scope.get(PreferenceStore::class, qualifier, parameters)

    }
    private class GuideServiceResolver(
        private val scope: Scope, private val qualifier: Qualifier?,
        private val parameters: ParametersDefinition?): Function0<BeaconAPI> {

        override fun invoke(): BeaconAPI = scope.get(BeaconAPI::class, qualifier, parameters)

    }
    private class DeviceServiceResolver(
        private val scope: Scope, private val qualifier: Qualifier?,
        private val parameters: ParametersDefinition?): Function0<StartConfig> {

        override fun invoke(): StartConfig = scope.get(StartConfig::class, qualifier, parameters)

    }
    private class ToastShowingAction(private val message: String): Function1<Context, Unit> {

        override fun invoke(context: Context) {
            showToast(context)
        }
        fun showToast(context: Context) {
            Toast.makeText(context.applicationContext, message,
                Toast.LENGTH_LONG).show()
        }
    }
    /**
     * Function0 that resolves VmEventManager from the given scope each time it is invoked;
     * getVmEventManager builds one per call.
     */
    private class ResourceRepositoryResolver(
        private val scope: Scope, private val qualifier: Qualifier?,
        private val parameters: ParametersDefinition?): Function0<VmEventManager> {

        override fun invoke(): VmEventManager = scope.get(
            VmEventManager::class, qualifier, parameters)

    }
}
