/*
 * Runs app startup as a queue of five stages on an injected executor: global settings, permission
 * check, upgrade check, SDK init, then sign-in. Each stage is a lambda returning an Int paired
 * with the StartupState that is reported when the stage returns 0. resumeInit runs the head of the
 * queue and removes it only on 0. On any other code it calls onInitError and stops, leaving the
 * failed stage at the head so a later resumeInit retries it or skips it. Later stages read
 * TokenHelper values that globalSetting initializes. Upgrade results persist in _upgradeInfo
 * across runs.
 */
package app.codes.map

import android.Manifest
import android.content.Context
import android.os.Build
import android.text.TextUtils
import app.util.Logger2
import com.tencent.beacon.event.open.BeaconReport
import com.tencent.oaid.sdk.callback.OaidCallback
import com.tencent.qmsp.sdk.u.U
import app.config.AppConstants
import com.tencent.start.R
import cloudapi.CloudConfigAPI
import com.tencent.start.base.api.login.LoginResult
import app.qq.LoginType
import com.tencent.start.base.api.login.RequireLoginCode
import com.tencent.start.base.api.report.BeaconAPI
import com.tencent.start.base.api.upgrade.UpgradeAPI
import app.upgrade.model.UpgradeInfo
import app.upgrade.activity.ActivityStack
import app.util.device.cgSettings
import app.common.utils.ProcessUtil
import app.common.utils.HttpUtil
import com.tencent.start.base.common.utils.NetworkUtils
import app.start.config.ClientConfig
import app.game.popup.requestPermissions
import com.tencent.start.common.extension.startToast
import app.debug.settings.GeneralCloudSwitch
import app.debug.settings.HttpRequestAdapter
import app.debug.settings.OverlayPermissionHelper
import com.tencent.start.di.InstanceCollection
import com.tencent.start.entry.CoreApplication
import app.event.EventAuthFinishFinal
import app.floatball.activity.TopActivityFinder
import app.game.lifecycle.GameLifecycleInstance
import com.tencent.start.sdk.StartCGSettings
import com.tencent.start.sdk.listener.CGInitParam
import com.tencent.start.sdk.listener.CGInitResultListener
import com.tencent.start.sdk.settings.CGSettings
import com.tencent.start.sdk.utils.BuglyUtils
import app.bootstrap.CrashReporter
import app.bootstrap.TokenHelper
import com.tencent.start.ui.StartBaseActivity
import f.n.n.build.TGPATaskManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.runOnUiThread
import org.koin.core.KoinComponent
import org.koin.core.inject
import app.solution.net.SolutionLoader
import org.koin.core.qualifier.named
import java.util.LinkedList
import java.util.Queue
import java.util.concurrent.ExecutorService

/*
拆成阶段管道一个一个执行，支持失败后恢复
阶段管道
1、globalSetting 全局配置
2、 checkPermissions 权限检查
3、 checkUpgrade 检查更新
4、 sdkInit 初始化SDK
5、 startAuth 启动授权
*/
class AppInitManager(
        val appContext: Context,
        val generalCloudSwitch: GeneralCloudSwitch,
        val instanceCollection: InstanceCollection
) : KoinComponent {
    /**
     * Filled by the checkUpgrade callback and readable by callers after an error code; once
     * upgrade is true, a retried checkUpgrade returns 2 without asking the server again.
     */
    val _upgradeInfo = UpgradeInfo()

    /**
     * resumeInit runs every pass of the pipeline on this executor through doAsync, so stages,
     * including the blocking IP lookup, run off the caller's thread.
     */
    private val initSingleExecutor = getKoin().get<ExecutorService>(
            qualifier = named("initPipeLineDispatcher")
    )

    /**
     * Stays -1 until runInit stores the caller's source; globalSetting sends it as the second
     * argument of the 29001 report.
     */
    private var launchSource: Int = -1
    /**
     * Set only on the signed-in path of startAuth, from the result authenticate returns.
     */
    private var authResult: EventAuthFinishFinal = EventAuthFinishFinal(false)

    private val beaconAPI: BeaconAPI by inject()

    /**
     * Head is the next stage to run; a stage is removed only after it returns 0, so a failed stage
     * remains the head.
     */
    private val exePipeline: Queue<Pair<() -> Int, StartupState>> = LinkedList()

    private val globalSettingNode = Pair(
            first = {
                globalSetting()
            },
            second = StartupState.STATE_SETTING_FINISH
    )

    private val permissionCheckNode = Pair(
            first = {
                checkPermissions()
            },
            second = StartupState.STATE_PERMISSION_FINISH
    )

    private val checkUpgradeNode = Pair(
            first = {
                checkUpgrade()
            },
            second = StartupState.STATE_UPDATE_FINISH
    )

    private val sdkInitNode = Pair(
            first = {
                sdkInit()
            },
            second = StartupState.STATE_SDKINIT_FINISH
    )

    private val tryAuthNode = Pair(
            first = {
                startAuth()
            },
            second = StartupState.STATE_AUTH_FINISH
    )

    /**
     * Fixes the stage order, and its size lets resumeInit tell whether any stage has been removed
     * yet.
     */
    private val defaultPipeLine = arrayOf(
            globalSettingNode,
            permissionCheckNode,
            checkUpgradeNode,
            sdkInitNode,
            tryAuthNode
    )

    /**
     * Filled once per instance, so after the queue drains a further resumeInit runs no stage and
     * only reports STATE_FINISHED.
     */
    init {
        exePipeline.addAll(defaultPipeLine)
    }

    companion object {
        /**
         * Prefixed to this class's log messages.
         */
        const val TAG = "AppInitManager"

        const val STATE_INIT = 0

        const val STATE_RUNNING = 1

        const val STATE_WAITING = 2

        const val STATE_RETRY = 3

        const val STATE_DONE = 4

        const val STATE_ERROR = 5

        const val STATE_CANCELLED = 6

        const val STATE_TIMEOUT = 7

    }

// 升级类型由包名后缀确定
    fun getUpgradeBizType(): String = runCatching {
        // Any package-name suffix after the checked prefix is appended, so a package ending in
        // ".lite" after that prefix yields "android-phone-update-info-lite"; other packages, or an
        // empty suffix, get the plain value.
        if (appContext.packageName.startsWith("com.tencent.titan.")) {
            appContext.packageName.removePrefix("com.tencent.titan.").apply {
                if (isNotEmpty()) {
                    // Returns from getUpgradeBizType itself, not just from the lambda.
                    return "android-phone-update-info-$this"
                }
            }
        }
        return@runCatching "android-phone-update-info"
    }.getOrDefault("android-phone-update-info")

// 初始化入口
    fun runInit(source: Int, resultAction: (StartupState) -> Unit, onInitError: (Int) -> Unit) {
        // Stored before the pipeline starts because globalSetting, the first stage, reports it.
        this.launchSource = source
        resumeInit(resultAction = resultAction, onInitError = onInitError)
    }

// 恢复中断
    fun resumeInit(
            skipCurrent: Boolean = false,
            resultAction: (StartupState) -> Unit,
            onInitError: (Int) -> Unit
    ) {
        doAsync(executorService = initSingleExecutor) {
            // STATE_START is sent only while no stage has been removed. It goes out on the first
            // run, and again on a retry after globalSetting failed (5 of 5 left), but not after a
            // failure in checkUpgrade (3 left).
            if (exePipeline.size == defaultPipeLine.size) {
                resultAction(StartupState.STATE_START)
            }
            // Drops the stage that failed last without running it, so its state is never reported.
            if (skipCurrent && exePipeline.isNotEmpty()) {
                exePipeline.poll()
            }
            while (exePipeline.isNotEmpty()) {
                exePipeline.peek()?.let {
                    // Runs the stage on the executor thread; any non-zero return is passed to
                    // onInitError as is, for example 1, 2 or 7 from checkUpgrade, or 3 or 6 from
                    // sdkInit.
                    val result = it.first()
                    if (result == 0) {
                        resultAction(it.second)
                        exePipeline.poll()
                    } else {
                        onInitError(result)
                        // Leaves the loop without polling, so the failed stage is still the head
                        // for the next resumeInit.
                        return@doAsync
                    }
                }

            }
            resultAction(StartupState.STATE_FINISHED)
        }
    }

// 权限信息上报
    fun uploadAppPermissionEvent(permissionStatus: String) {
        // Each permission check becomes "1" or "0" and is sent together with the caller's overall
        // status string.
        val storageStatus =
            if (OverlayPermissionHelper.hasStoragePermissions(appContext)) "1" else "0"
        val audioStatus =
            if (OverlayPermissionHelper.hasRecordAudioPermission(appContext)) "1" else "0"
        val overlayStatus =
            if (OverlayPermissionHelper.canDrawOverlays(appContext)) "1" else "0"
        beaconAPI.reportFailure(
                29002,
                -1,
                mapOf(
                        "permission_status" to permissionStatus,
                        "storage_status" to storageStatus,
                        "audio_status" to audioStatus,
                        "overlay_status" to overlayStatus
                )
        )
    }

    private fun initSDKFinish(isSuccess: Boolean) {
        // Set on both success and failure.
        beaconAPI.sdkInited = true
        if (isSuccess) {
            // The header value is JSON of the two device flags, for example
            // {"root":false,"virtial_device":true} on a non-rooted device that is not judged real.
            StartCGSettings().addCommonHeader(
                    "start-extinfo", Json.encodeToString(
                    mapOf(
                            "root" to TokenHelper.isRooted,
                            "virtial_device" to !TokenHelper.isRealDevice()
                    )
            )
            )
            beaconAPI.reportFailure(29000, -1, mapOf("sdk_init_type" to "0"))
            // Started only after a successful init.
            getKoin().get<PersistentConnectionManager>().startListen()
        }
    }

// 全局设置
    private fun globalSetting() = run {
        getKoin().get<CloudConfigAPI>().apply {
            // The reporter is set before updateNetworkData is called.
            report = beaconAPI
            updateNetworkData()
        }

        ActivityStack.running = true

        // Must run before the token is read; sdkInit and checkUpgrade later use the same
        // TokenHelper values.
        TokenHelper.init(appContext)
        val token = TokenHelper.token
        CrashReporter.setDeviceId(appContext, token)
        CrashReporter.setDeviceModel(appContext, Build.MODEL)

        generalCloudSwitch.startInit()

        beaconAPI.xid = token

        cgSettings
            .putExtra("mall", "initStatus", "1")

        // Blocks this stage on the HTTP lookup in getExternalIp; falls back to "unknown".
        beaconAPI.ip = getExternalIp()
        beaconAPI.reportFailure(29001, launchSource)

        with(instanceCollection.startConfig) {
            val supplyId = getSupplyId()
            val builtInSupplyId = getBuildInSupplyId()
            Logger2.debug("supplyId = $supplyId, builtInSupplyId = $builtInSupplyId")
            // Reports "0" when the stored supply id equals the built-in one and "1" otherwise,
            // with both values as old and new.
            val changed = if (supplyId == builtInSupplyId) "0" else "1"
            val map = mapOf(
                "changed" to changed,
                "old" to supplyId,
                "new" to builtInSupplyId
            )
            beaconAPI.reportFailure(29013, -1, map)
        }
        initOAID()
        // Always 0, so this stage never stops the pipeline.
        return@run 0
    }

// 获取分配的OAID
    private fun initOAID() {
        Logger2.info("$TAG initOAID")
        // Any exception from the OAID calls is caught and reported here, so it cannot fail
        // globalSetting.
        kotlin.runCatching {
            U.a(appContext, true, false)
            U.a(object : OaidCallback {
                override fun onResult(isEnable: Boolean, aaid: String?, oaid: String?) {
                    Logger2.info("getOAID: isEnable: $isEnable, aaid: $aaid, oaid: $oaid")
                    oaid?.let {
                        instanceCollection.storage.putString("oaid", it)
                    }
                }
            })
            U.b(appContext)?.let { oaid ->
                instanceCollection.storage.putString("oaid", oaid)
            }
        }.onFailure {
            CrashReporter.reportException(it)
            Logger2.exception(it, "Error when getOAID $it")
        }
    }

    private fun onSdkAuthPreAction() {
        Logger2.info("$TAG onSDKAuthPreAction")
        // Runs only after authenticate has returned for a signed-in user.
        val loginType = instanceCollection.authManager.loginType
        beaconAPI.reportFailure(
                29004, -1, mapOf(
                "login_type" to loginType.name
        )
        )
        val cgSettings = StartCGSettings()
        // With enableTrace on and no stored value, the option defaults to "1"; an existing value,
        // even "0", is kept.
        if (AppConstants.enableTrace) {
            cgSettings.getLocalExtra("user_local", "enable_multi_channel_opt")
                .let { enableNetworkOpt ->
                    if (enableNetworkOpt.isEmpty()) {
                        cgSettings.putLocalExtra(
                                "user_local",
                            "enable_multi_channel_opt",
                                "1"
                        )
                        Logger2.info(
                                "Enable multi channel by default cause ENABLE_MULTI_CHANNEL is ${AppConstants.enableTrace}"
                        )
                    }
                }
        }
        // Re-read after the default may have been written; a stored "1" is reported as an empty
        // string and any other value as "0".
        cgSettings.getLocalExtra("user_local", "enable_multi_channel_opt")
            .let { enabled ->
                beaconAPI.reportFailure(
                        29201, -1, mapOf(
                        "network_opt" to if (enabled == "1") "" else "0"
                )
                )
            }
    }

    private fun sdkInit(): Int {
        Logger2.info("$TAG sdkInit")
        val patchVersion = CoreApplication.INSTANCE.pluginVersionName
        // The patch-version header is added only when the plugin version is non-empty.
        if (!TextUtils.isEmpty(patchVersion)) {
            CGSettings.getInstance().addCommonHeader("start-patch-version", patchVersion)
        }

        val appId = instanceCollection.startConfig.appId
        if (instanceCollection.startConfig.isDebugEnv) {
            // Posted to the UI thread because this stage runs on the init executor.
            appContext.runOnUiThread {
                appContext.startToast(R.string.debug_env_notice)
            }
        }
        Logger2.info("$TAG TGPATaskManager start")
        val timeout = 100
        TGPATaskManager.getInstance().startByLooper(timeout)


        val httpRequestAdapter: HttpRequestAdapter = getKoin().get()
        val httpUtil: HttpUtil = getKoin().get()
        // result: 0 表示成功，初始化失败时回调改为 3 或 6
        var result = 0
        // The device id comes from TokenHelper, which globalSetting initializes earlier in the
        // queue.
        val param = CGInitParam.Builder(instanceCollection.startConfig.getEnvTypeInt(), instanceCollection.startConfig.getPayChannel(), 3)
            .setAppVersion(ProcessUtil.getVersionNameOrDefault())
            .setSupplyId(instanceCollection.startConfig.getSupplyId())
            .setDeviceId(TokenHelper.token)
            .setHttpSolution(getStableHttpCloudConfig())
            .build()
        instanceCollection.api.apply {
            setHttpRequestAdapter(httpRequestAdapter)
            addListener(GameLifecycleInstance())
            initSdk(appContext, param, object : CGInitResultListener {
                override fun onSuccess() {
                    Logger2.info("$TAG sdkInit onSuccess")
                    initSDKFinish(true)
                    StartCGSettings().putExtra("game", "feature_version", "10")
                    httpUtil.setSdkInit()
                }

                override fun onError(module: Int, errorCode: Int, subCode: Int) {
                    Logger2.error("$TAG sdkInit onError: $module-$errorCode-$subCode")
                    initSDKFinish(false)
                    // Error code 20203 also sends sdk_init_type "1" and yields 3; every other
                    // error yields 6, both stopping the pipeline.
                    result = if (errorCode == 20203) {
                        beaconAPI.reportFailure(
                                29000, -1, mapOf("sdk_init_type" to "1")
                        )
                        3
                    } else {
                        6
                    }
                }
            })
        }
        return result
    }

    private fun startAuth(): Int {
        Logger2.info("$TAG startAuth")
        // Unconfined starts the block on the calling executor thread and runs it there until its
        // first suspension.
        GlobalScope.launch(Dispatchers.Unconfined) {
            // a stored guest (no sign-in platform, so no token to sign in again with) starts as a guest again
            if (!instanceCollection.userRepository.isLoggedIn() || instanceCollection.userRepository.getPlatform() == LoginType.NONE) {
                instanceCollection.authManager.authenticate(
                        LoginResult(
                                LoginType.NONE,
                                RequireLoginCode("")
                        )
                )
            } else {
                instanceCollection.authManager.authenticate().let {
                    onSdkAuthPreAction()
                    authResult = EventAuthFinishFinal(it.success, it.module, it.errorCode, it.subCode)
                }
            }
            // signed in: the official key-mapping solutions are fetched for the account (SolutionLoader asks the cloud config)
            getKoin().get<SolutionLoader>().checkSolutionConfigMain(appContext, "", null)
        }
        // Returned without waiting for the launched block, so a sign-in failure never stops the
        // pipeline and STATE_AUTH_FINISH is reported regardless.
        return 0
    }

    private fun getExternalIp(): String {
        val cloudConfig: ClientConfig = getKoin().get()
        val httpUtil: HttpUtil = getKoin().get()
        // Synchronous GET on the init executor; an empty body gives "unknown" without parsing.
        val response = httpUtil.get(cloudConfig.ipQueryUrl)
        if (response.isNotEmpty()) {
            return kotlin.runCatching {
                val json = Json.parseToJsonElement(response)
                val info = json.jsonObject[""]!!
                // This return exits getExternalIp directly; a parse failure or missing key is
                // reported and yields "unknown".
                return info.jsonPrimitive.content
            }.getOrElse {
                CrashReporter.reportException(it)
                "unknown"
            }
        }
        return "unknown"
    }

    private fun getStableHttpCloudConfig(): Int {
        // Constant passed to setHttpSolution in sdkInit.
        return 1
    }

// 检查权限并上报
    private fun checkPermissions() = run {
        Logger2.info("$TAG checkPermissions")
        val topActivity: StartBaseActivity? = TopActivityFinder.findTopActivity()
        // A stored denial reports "0" and asks for nothing.
        if (instanceCollection.storage.getBoolean("KEY_PERMISSION_DENIED", false)) {
            uploadAppPermissionEvent("0")
        } else {
            // With no top activity, nothing is requested or reported.
            topActivity?.let { activity ->
                val perms = activity.requestPermissions(
                    Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.ACCESS_WIFI_STATE,
                    Manifest.permission.INTERNET
                )
                // Only a true result is reported, as "1", and turns on IMEI collection; false
                // reports nothing.
                if (perms) {
                    uploadAppPermissionEvent("1")
                    BeaconReport.getInstance().setCollectImei(true)
                }
            }
        }
        // Always 0, so a denial never stops the pipeline.
        return@run 0
    }

// 检查升级信息
    private fun checkUpgrade() = run {
        Logger2.info("$TAG checkUpgrade")
        if (_upgradeInfo.upgrade) {
            // An upgrade found on an earlier run stops the pipeline again with 2 until the caller
            // skips this stage.
            return@run 2
        }
        BuglyUtils.putUserData(appContext, "AppHostVersion", ProcessUtil.getVersionName())
        beaconAPI.putCustomData("start_unique_id", TokenHelper.userToken)
        beaconAPI.putCustomData("virtual_device", (!TokenHelper.isRealDevice()).toString())
        when {
            // No network gives 1 and no query; with reporting disabled the query is skipped and
            // the stage passes with 0.
            !NetworkUtils.isNetConnected(appContext) -> 1
            !AppConstants.enableReport -> 0
            else -> {
                var mResult = 0
                getKoin().get<UpgradeAPI>().checkUpgrade(
                    ProcessUtil.getDefaultVersionCode(),
                    getUpgradeBizType(),
                    TokenHelper.token,
                    object : UpgradeAPI.CheckUpgradeStatusListener{
                        override fun onUpgrade(upgradeInfo: UpgradeInfo) {
                            Logger2.info("SplashActivity checkUpgrade upgrade=${upgradeInfo.upgrade} switchApp=${upgradeInfo.switchApp}")
                            // A migration takes priority over a version upgrade: only the switch
                            // fields are copied and the result is 7.
                            if (upgradeInfo.switchApp) { // 迁移升级
                                _upgradeInfo.switchApp = true
                                _upgradeInfo.switchAppTitle = upgradeInfo.switchAppTitle
                                _upgradeInfo.switchAppContent = upgradeInfo.switchAppContent
                                _upgradeInfo.switchAppBtn = upgradeInfo.switchAppBtn
                                _upgradeInfo.switchAppJumpUrl = upgradeInfo.switchAppJumpUrl
                                mResult = 7
                            } else if (upgradeInfo.upgrade) { // 版本升级
                                var updateType = 0
                                // Reported as update_type "2" for a forced upgrade and "1"
                                // otherwise. For example, a forced upgrade reports "2", returns 2,
                                // and resumeInit passes 2 to onInitError.
                                if (upgradeInfo.force) {
                                    updateType = 2
                                } else {
                                    updateType = 1
                                }
                                beaconAPI.reportFailure(
                                        29003, -1, mapOf(
                                        "update_type" to updateType.toString()
                                )
                                )
                                _upgradeInfo.upgrade = upgradeInfo.upgrade
                                _upgradeInfo.md5 = upgradeInfo.md5
                                _upgradeInfo.force = upgradeInfo.force
                                _upgradeInfo.latestVersion = upgradeInfo.latestVersion
                                _upgradeInfo.url = upgradeInfo.url
                                _upgradeInfo.showFeatures = upgradeInfo.showFeatures
                                _upgradeInfo.featuresInfo = upgradeInfo.featuresInfo
                                _upgradeInfo.cleanInstall = upgradeInfo.cleanInstall
                                mResult = 2
                            } else {
                                // No upgrade reports update_type "0" and leaves mResult at 0.
                                beaconAPI.reportFailure(
                                        29003,
                                        -1,
                                        mapOf("update_type" to "0")
                                )
                            }
                        }

                        override fun onError(error: Int) {
                            // An error is reported but leaves mResult at 0, so the pipeline
                            // continues.
                            Logger2.error("Error when checkUpgrade error $error")
                            beaconAPI.reportFailureWithData(
                                    29003, -1, error.toString()
                            )
                        }

                    }
                )
                // The stage's value is mResult as read once checkUpgrade has returned.
                mResult
            }
        }
    }


}
