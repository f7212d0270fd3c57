package app.viewmodel

import android.content.Context
import android.widget.Toast
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.base.config.StartConfig
import app.bootstrap.CrashReporter
import app.codes.map.VmEventManager
import app.common.utils.FileCacheManager
import app.common.utils.FileUtil
import app.download2.DownloadConfig
import app.prefs.PreferenceStore
import com.tencent.start.base.api.report.BeaconAPI
import app.util.device.HexUtil
import app.util.device.PerfTimer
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

class LaunchViewModel : ViewModel() {

    private val timerName = "CloudPC-Timer-progress"
    private val interval: Long = 100

    private var timer: Timer? = null
    private var launchState = LaunchState.LAUNCHING
    private var progressSteps = arrayOf<Pair<Float, Float>>()
    private var stepIndex = 0

    fun startProgressTimer() {
        viewModelScope.launch {
            // 读取超时时长
            val timeout = getLaunchConfig().getExtra(
                "game", "launch_timeout")
            // The default is 300 s. A positive launch_timeout value, given in seconds, replaces
            // it; for example, "60" gives 60000 ms. An empty or non-positive value keeps the
            // default.
            var duration = 300 * 1000L

            if (timeout.isNotEmpty() && timeout.toLong() > 0) {
                duration = timeout.toLong() * 1000
            }

            // The check runs after the config read, so a second call returns here once a timer
            // already exists.
            if (timer != null) {
                return@launch
            }
            Logger.i("LaunchViewModel startProgressTimer($duration)")
            val step = 1.5f
            val step2 = 0.66f
            val step3 = 0.33f
            val step4 = 0.075f
            val step5 = 0.05f
            var progress = 0f
            var elapsed = 0
            timer = Timer(timerName)
            timer?.schedule(object: TimerTask() {
                override fun run() {
                    // TimerTask runs on the timer thread. State reads and progress updates are
                    // moved to the main dispatcher.
                    viewModelScope.launch(Dispatchers.Main) {
                        if (isStopped) {
                            return@launch
                        }
                        // While closing, progress is held at 200 and re-reported on every tick
                        // instead of advancing.
                        if (launchState == LaunchState.CLOSING && progress >= 200f) {
                            updateProgress(200f)
                            return@launch
                        } else if (launchState == LaunchState.LAUNCHING && progress < 200f) {
                            progress = 200f
                        }
                        progress = when {
                            progress < 150f -> {
                                progress + step

                            }
                            progress < 200f -> {
                                progress + step5

                            }
                            // Per-tick steps at 100 ms: 200→600 at 0.66 takes about 607 ticks
                            // (about 61 s), 600→900 at 0.33 takes about 910 ticks (about 91 s),
                            // and 900→990 at 0.075 takes 1200 ticks (120 s).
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
                                    if (elapsed == 0) {
                                        Logger.w("LaunchViewModel startProgressTimer startTick...")
                                    }
                                    // Each tick adds 100 ms. With the default of 300000 ms, the
                                    // timeout fires after 3000 ticks at the final stage.
                                    elapsed += interval.toInt()
                                    if (elapsed >= duration) {
                                        Logger.w("LaunchViewModel startProgressTimer timeout, stopGame " +
                                                "will be invoked")
                                        stopLaunch()
                                        getLaunchParams()["launchTimeout"] = "true"
                                        getVmEventManager().reportLaunchTimeout(true)
                                        finishLaunch(1)
                                    }
                                }
                                return@launch
                            }
                        }
                        updateProgress(progress)
                    }
                }
            }, 0, interval)
        }
    }

    fun downloadResource() {
        viewModelScope.launch(Dispatchers.IO) {
            // 下载更新里面的资源
            val resourceCachePath = FileCacheManager.getGameGuideDir(app)

            // 使用runCatching捕获异常
            runCatching {
                var success = true
                var currentVersion = 0
                var lastVersion = 0
                val time = PerfTimer.measure {
                    val guideUrls = ArrayList<String>()
                    val commonGuideUrls = ArrayList<String>()

                    lastVersion =
                        getPreferenceStore().getInt("commonGuideVersion", 0)
                    // 获取cloudData数据
                    val cloud = getCloudData()
                    if (cloud != null) {
                        // 获取gameGuideRes
                        val res = cloud.gameGuideRes
                        // 解析gameGuideRes
                        if (res != null && res.isNotEmpty()) {
                            val elements = Json.parseToJsonElement(res)
                            // 提取通用版本并提取通用列表并通用按钮列表
                            currentVersion = elements.jsonObject[
                                    "commonGuideVersion"]?.let {
                                    it.jsonPrimitive}?.let {
                                    it.int
                                } ?: -1
                            elements.jsonObject["commonGuideList"]
                                ?.let { it.jsonObject["touch_pad"] }
                                ?.let { it.jsonArray }
                                ?.forEach { guideUrls.add(it.jsonPrimitive.content) }
                            elements.jsonObject["commonGuideList"]
                                ?.let { it.jsonObject["touch_click"] }
                                ?.let { it.jsonArray }
                                ?.forEach { commonGuideUrls.add(it.jsonPrimitive.content) }
                        }
                    }

                    // 检查是否需要下载
                    val needDownLoad =
                        lastVersion != currentVersion && currentVersion > 0

                    val guideFiles = ArrayList<String>()
                    val commonGuideFiles = ArrayList<String>()

                    for (url in guideUrls) {
                        val filename = HexUtil.toFileName(url)
                        val file = File(resourceCachePath, filename)
                        // 已有缓存且无需更新时直接使用
                        if (!needDownLoad && file.exists()) {
                            guideFiles.add(filename)
                        } else {
                            Logger.i("LaunchViewModel gameGuide from $url in ${
                                PerfTimer.measure {
                                    // 下载失败记录错误信息
                                    if (!FileUtil.instance.downloadFile(url, file)) {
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
                        val filename = HexUtil.toFileName(url)
                        val file = File(resourceCachePath, filename)
                        // The same reuse-or-download rule applies as for guideUrls.
                        if (!needDownLoad && file.exists()) {
                            commonGuideFiles.add(filename)
                            continue
                        }
                        Logger.i("LaunchViewModel gameGuide from $url in ${
                            PerfTimer.measure {
                                if (!FileUtil.instance.downloadFile(url, file)) {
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
                    // Only files that exist or were downloaded successfully are passed on. A
                    // failed URL is never listed.
                    downloadConfig.setPaths(guideFiles)
                    downloadConfig.setUrls(commonGuideFiles)

                    // 更新版本信息
                    if (needDownLoad && success) {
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
     * Each invoke resolves from the stored scope with the same qualifier and parameters.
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
            // The application context is used, so the toast does not hold on to the passed
            // context.
            Toast.makeText(context.applicationContext, message,
                Toast.LENGTH_LONG).show()
        }
    }
    private class ResourceRepositoryResolver(
        private val scope: Scope, private val qualifier: Qualifier?,
        private val parameters: ParametersDefinition?): Function0<VmEventManager> {

        override fun invoke(): VmEventManager = scope.get(
            VmEventManager::class, qualifier, parameters)

    }
}
