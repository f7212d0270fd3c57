/*
 * Tracks the user's cloud virtual machines and their config lists and publishes the current one of
 * each as LiveData. It also sends close, destroy and status-query requests to the StartAPI.
 * Config-list, VM-info and asset loads are throttled by per-kind timestamp fields, reset their
 * retry counters, and run on GlobalScope IO coroutines through task classes that receive this
 * manager. Every change to the current VM goes through updateNewVmInfo. That method may post a
 * quick-launch event and then sets vmData, and an observer registered in init forwards each status
 * to VmEventManager. Readers of vmDataList and vmConfigList synchronize on this instance.
 */
package app.codes.map

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.util.Logger2
import com.tencent.start.R
import com.tencent.start.base.api.game.StartAPI
import com.tencent.start.base.api.local.StorageAPI
import com.tencent.start.manager.UserAuthManager
import app.upgrade.activity.ActivityStack
import app.base.config.StartConfig
import app.util.device.LiveDataUtils
import app.util.device.isDiskExpandError
import app.util.device.isSessionLimitError
import app.common.utils.MainThreadHelper
import com.tencent.start.base.common.utils.NetworkUtils
import com.tencent.start.baselayout.utils.WeakHandler
import app.bootstrap.CrashReporter
import com.tencent.start.data.VmConfigInfo
import app.user.data.VmItemInfo
import app.event.EventLaunchMultiTimeout
import app.event.EventUpdateQuickLaunch
import com.tencent.start.sdk.listener.CGHttpRequestListener
import app.state.game.GameState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.attempt
import org.koin.core.KoinComponent

/**
 * Timestamps, retry counters, the handler and the lists are internal so the task classes handed
 * this instance can read and update them.
 */
class VmStateManager(
    val api: StartAPI,
    val userAuthManager: UserAuthManager,
    val startConfig: StartConfig,
    private val storageAPI: StorageAPI
) : KoinComponent {
    companion object {
        const val TAG = "VmStateManager"
        /**
         * Milliseconds, shared by the config-list and VM-info throttles and compared against a
         * Long difference of currentTimeMillis values.
         */
        const val LOAD_VM_LIST_INTERVAL = 2 * 1000
        /**
         * Assets use a longer window: a second loadDesktopAssets call 4000 ms after the last
         * accepted one is dropped, and one at 5000 ms proceeds.
         */
        const val LOAD_ASSETS_INTERVAL = 5 * 1000
        const val RETRY_INTERVAL = 4 * 1000L
        const val MAX_RETRY_COUNT = 2
        /**
         * Number of consecutive counted query errors after which onContinueFail fires and the
         * counter restarts at zero.
         */
        const val MAX_QUERY_ERROR_COUNT = 5
        /**
         * Compared against the third error argument of the status-query listener, not the first
         * two.
         */
        const val ERROR_CODE_VM_BUSY = 400027
        /**
         * getDefaultGameId chooses between these two ids based on a stored flag.
         */
        const val DEFAULT_VM_CONFIG_ID = "980000"
        const val HIGH_CONFIG_VM_ID = "980001"
    }

    /**
     * A value of 0 means no load has been accepted yet, so the first call of each kind is never
     * throttled.
     */
    internal var _lastLoadVMConfigInfoTime = 0L
    internal var _retryLoadVMConfigInfoNum = 0
    internal var _lastLoadAssetsInfoTime = 0L
    internal var _retryLoadAssetsNum = 0
    internal var _lastLoadVMInfoTime = 0L
    internal var _retryLoadVMInfoNum = 0

    /**
     * Pending load runnables are removed from this handler before a fresh load starts, so an
     * already scheduled run cannot duplicate it.
     */
    internal val taskWeakHandler = WeakHandler()

    /**
     * vmData holds the VM shown to observers, and vmDataList holds every known VM for the
     * synchronized lookups below.
     */
    internal val vmData = MutableLiveData<VmItemInfo>()
    internal val vmDataList: MutableList<VmItemInfo> = ArrayList()

    internal val vmConfigData = MutableLiveData<VmConfigInfo>()
    internal val vmConfigList: MutableList<VmConfigInfo> = ArrayList()

    /**
     * Reset on success, on the busy code, on an ignored exit-time error, and on reaching
     * MAX_QUERY_ERROR_COUNT.
     */
    private var continueQueryCloudDesktopErrorCount = 0

    fun getVmConfigData(): VmConfigInfo? = vmConfigData.value

    fun getVmData(): VmItemInfo? = vmData.value

    /**
     * Falls back to the stored-flag default only when vmData has never been set.
     */
    fun getVmGameId(): String = vmData.value?.gameId ?: getDefaultGameId()

    fun getDefaultGameId(): String {
        // An unset flag reads as false, so the default id is returned.
        val useHighConfig = storageAPI.getBoolean("use_high_config_vm", false)
        return if (useHighConfig) {
            HIGH_CONFIG_VM_ID
        } else {
            DEFAULT_VM_CONFIG_ID
        }
    }

    /**
     * Registered with observeForever and never removed, so every value set on vmData is forwarded,
     * including the blank one from logout. VmEventManager is looked up through Koin on each change
     * rather than held.
     */
    init {
        observeVm(Observer {
            val vmEventBus = this.getKoin().get<VmEventManager>()
            vmEventBus.checkVmState(it.vmStatus)
        })
    }

    /**
     * An empty list yields true, and any entry whose status is not exactly "closed" makes the
     * result false.
     */
    fun isAllVmClosed(): Boolean = synchronized(this) {
        var noVmStarted = true
        vmDataList.forEach {
            if (it.vmStatus != "closed") {
                noVmStarted = false
            }
        }
        noVmStarted
    }

    fun logout() {
        Logger2.info("${TAG} logout")
        updateNewVmInfo(VmItemInfo())
        vmConfigData.value?.reset()
    }

    // 返回游戏不同于gameId的虚机信息
    fun getOtherVmInfo(gameId: String): VmItemInfo? = synchronized(this) {
        vmDataList.firstOrNull { it.gameId != gameId }
    }

    /**
     * Also requires the entry's status to pass GameState.isStartedState, so stopped VMs of other
     * games are skipped.
     */
    fun getOtherRunningVmInfo(gameId: String): VmItemInfo? = synchronized(this) {
        vmDataList.firstOrNull { it.gameId != gameId && GameState.isStartedState(it.vmStatus) }
    }

    /**
     * Same first-match rule, applied to the config list.
     */
    fun getOtherVmConfig(gameId: String): VmConfigInfo? = synchronized(this) {
        vmConfigList.firstOrNull { it.gameId != gameId }
    }

    /**
     * Observers added through the single-argument observeVm stay attached until removed here;
     * lifecycle-bound ones detach on their own.
     */
    fun removeVmObserver(observer: Observer<VmItemInfo>) {
        vmData.removeObserver(observer)
    }

    fun observeVm(observer: Observer<VmItemInfo>) {
        vmData.observeForever(observer)
    }

    fun observeVm(owner: LifecycleOwner, observer: Observer<VmItemInfo>) {
        vmData.observe(owner, observer)
    }

    fun observeVmConfig(owner: LifecycleOwner, observer: Observer<VmConfigInfo>) {
        vmConfigData.observe(owner, observer)
    }

    /**
     * Uses the status of the current vmData, or an empty string when there is none, which then
     * goes through the isActiveState check.
     */
    fun closeVm(vmId: String, finishCallback: ((isSuccess: Boolean) -> Unit)? = null) {
        val vmStatus = vmData.value?.vmStatus ?: ""
        closeVm(vmId, vmStatus, finishCallback)
    }

    /**
     * Only an API error reports false. An empty id, an inactive status, the not_close_vm flag and
     * an empty token all report true without any request. The first two callbacks run on the
     * caller's thread, and the later ones run on the IO coroutine.
     */
    fun closeVm(vmId: String, vmStatus: String, finishCallback: ((isSuccess: Boolean) -> Unit)? = null) {
        if (vmId.isEmpty()) {
            safeToast("Vm id is null", true)
            finishCallback?.invoke(true)
        } else {
            // 判断当前虚机状态，如果状态为已结束，则无需调用关闭接口
            if (!GameState.isActiveState(vmStatus)) {
                Logger2.error("${TAG} closeVm has close: [${vmStatus}]")
                finishCallback?.invoke(true)
                return
            }

            // The storage read and token fetch happen off the main thread. safeToast posts to the
            // main thread, so it is valid from here.
            GlobalScope.launch(Dispatchers.IO) {
                val notCloseVm =
                    storageAPI.getBoolean("not_close_vm", false)
                Logger2.info("${TAG} closeVm vmId: $vmId ,notCloseVm: $notCloseVm")
                if (notCloseVm) {
                    safeToast("Not Close VM", true)
                    finishCallback?.invoke(true)
                    return@launch
                }
                val token = userAuthManager.getToken()
                if (token.isEmpty()) {
                    Logger2.error("${TAG} closeVm token is empty")
                    finishCallback?.invoke(true)
                    return@launch
                }

                api.closeVm(token, vmId, object : CGHttpRequestListener {
                    override fun onError(
                        errorModule: Int,
                        errorCode: Int,
                        subCode: Int
                    ) {
                        Logger2.info("${TAG} closeVm call failed: ${errorModule}-${errorCode}-${subCode}")
                        // Session-limit and disk-expand errors always toast with the formatted
                        // codes. Other errors toast only in the test environment, and none toast
                        // when no context is available.
                        if (isSessionLimitError(
                                errorModule,
                                errorCode,
                                subCode
                            )
                        ) {
                            ActivityStack.context?.let {
                                safeToast(
                                    it.getString(
                                        R.string.close_vm_fail,
                                        errorModule,
                                        errorCode,
                                        subCode
                                    ), true
                                )
                            }
                        } else if (isDiskExpandError(
                                errorModule,
                                errorCode,
                                subCode
                            )
                        ) {
                            ActivityStack.context?.let {
                                safeToast(
                                    it.getString(
                                        R.string.close_vm_when_disk_expand,
                                        errorModule,
                                        errorCode,
                                        subCode
                                    ), true
                                )
                            }
                        } else {
                            safeToast("Close VM FAILED", false)
                        }
                        finishCallback?.invoke(false)
                    }

                    override fun onSuccess(rspJson: String?) {
                        Logger2.info("${TAG} closeVm call success: $rspJson")
                        // Only flips the current VM from "running" to "closing" when its id
                        // matches. The same object is re-published so observers fire, and since
                        // its zone and cgsIp are unchanged, no quick-launch event is posted.
                        vmData.value?.let {
                            if (it.vmId == vmId && it.vmStatus == "running") {
                                it.vmStatus = "closing"
                                updateNewVmInfo(it)
                            }
                        }
                        safeToast("Close VM SUCCESS", false)
                        finishCallback?.invoke(true)
                    }
                })
            }
        }
    }

    /**
     * forceShow bypasses the test-environment gate.
     */
    private fun safeToast(message: String, forceShow: Boolean = false) {
        if (this.startConfig.isTestEnv() || forceShow) {
            MainThreadHelper.runOnMainThread(ShowToastAction(message))
        }
    }

    /**
     * The network check is skipped when ActivityStack has no context. Being offline and being
     * throttled both report success to the callback on the main thread. Passing retry true skips
     * the throttle: calls at 10000 and 11500 ms drop the second, while a retry at 11500 proceeds.
     */
    fun loadDesktopConfigList(retry: Boolean = false, finishCallback: ((isSuccess: Boolean) -> Unit)? = null) {
        ActivityStack.context?.let {
            if (!NetworkUtils.isNetConnected(it)) {
                Logger2.error("${TAG} loadDesktopConfigList isNotNetAvailable")
                MainThreadHelper.runOnMainThread(ActionTrueInvoker(finishCallback))
                return
            }
        }

        val now = System.currentTimeMillis()
        if (!retry && _lastLoadVMConfigInfoTime > 0) {
            val interval = now - _lastLoadVMConfigInfoTime
            if (interval < LOAD_VM_LIST_INTERVAL) {
                // 调用频率过快，忽略本次
                Logger2.error("${TAG} loadDesktopList interval is too short, ignore it")
                MainThreadHelper.runOnMainThread(ActionTrueInvokerAlt(finishCallback))
                return
            }
        }
        // The timestamp is stamped before the coroutine starts, so a second call within 2 s is
        // dropped even while the first is still running. Because the retry runnable also comes
        // through here, every retry resets this counter to zero.
        _retryLoadVMConfigInfoNum = 0
        _lastLoadVMConfigInfoTime = now
        GlobalScope.launch(Dispatchers.IO) {
            LoadDesktopConfigListTask(this@VmStateManager, finishCallback, retry).run()
        }
    }

    /**
     * Here force, not retry, bypasses the throttle. A throttled call still reports success on the
     * main thread.
     */
    fun loadVmInfo(force: Boolean = false, retry: Boolean = false, finishCallback: ((isSuccess: Boolean) -> Unit)? = null) {
        val now = System.currentTimeMillis()
        if (!force && _lastLoadVMInfoTime > 0) {
            val interval = now - _lastLoadVMInfoTime
            if (interval < LOAD_VM_LIST_INTERVAL) {
                // 调用频率过快，忽略本次
                Logger2.error("${TAG} loadVmInfo interval is too short, ignore it")
                MainThreadHelper.runOnMainThread(TrueInvokeAction(finishCallback))
                return
            }
        }
        _retryLoadVMInfoNum = 0
        _lastLoadVMInfoTime = System.currentTimeMillis()

        taskWeakHandler.removeCallbacks(loadVmInfoRunnable)
        // A load started here clears any pending scheduled retry before running.
        loadVmInfoTask(retry, finishCallback)
    }

    /**
     * The offline check lives in the task method, so scheduled retries are also skipped when the
     * network is down, and they report success.
     */
    private fun loadVmInfoTask(retry: Boolean = false, finishCallback: ((isSuccess: Boolean) -> Unit)? = null) {
        ActivityStack.context?.let {
            if (!NetworkUtils.isNetConnected(it)) {
                Logger2.error("${TAG} loadVmInfoTask isNotNetAvailable")
                MainThreadHelper.runOnMainThread(RetryTrueAction(finishCallback))
                return
            }
        }

        GlobalScope.launch(Dispatchers.IO) {
            // The coroutine only constructs VmLoadTask with the callback and retry flag.
            VmLoadTask(finishCallback, retry)
        }
    }

    /**
     * Calls the task method directly with retry=true, skipping the throttle and leaving the retry
     * counter and timestamp untouched.
     */
    internal val loadVmInfoRunnable = Runnable {
        Logger2.error("${TAG} loadVmInfo loadDesktopListRunnable...")
        loadVmInfoTask(true)
    }

    internal fun updateNewVmInfo(newVmInfo: VmItemInfo?) {
        if (newVmInfo != null) {
            if (newVmInfo.zone.isNotEmpty()) {
                val oldIdent = this.vmData.value?.let { "${it.zone}-${it.cgsIp}" } ?: ""
                val newIdent = "${newVmInfo.zone}-${newVmInfo.cgsIp}"
                if (newIdent != oldIdent) {
                    EventBus.getDefault().post(EventUpdateQuickLaunch(true))
                }
            }
            LiveDataUtils.setValue(vmData, newVmInfo)
        }
    }

    /**
     * Unlike the other loads, this one takes no callback, and throttled or offline calls return
     * silently. Note that the argument order is retry first, then force.
     */
    fun loadDesktopAssets(retry: Boolean = false, force: Boolean = false) {
        val now = System.currentTimeMillis()
        if (!force && _lastLoadAssetsInfoTime > 0) {
            val interval = now - _lastLoadAssetsInfoTime
            if (interval < LOAD_ASSETS_INTERVAL) {
                // 调用频率过快，忽略本次
                Logger2.error("${TAG} loadDesktopAssets interval is too short, ignore it")
                return
            }
        }
        _retryLoadAssetsNum = 0
        _lastLoadAssetsInfoTime = System.currentTimeMillis()

        taskWeakHandler.removeCallbacks(loadDesktopAssetsRunnable)
        loadDesktopAssetsTask(retry)
    }

    private fun loadDesktopAssetsTask(retry: Boolean = false) {
        ActivityStack.context?.let {
            if (!NetworkUtils.isNetConnected(it)) {
                Logger2.error("${TAG} loadDesktopAssets isNotNetAvailable")
                return
            }
        }

        GlobalScope.launch(Dispatchers.IO) {
            LoadDesktopAssetsTask(this@VmStateManager, retry).run()
        }
    }

    /**
     * Unlike the other two runnables, this one goes through the public method, which skips the
     * throttle because retry is true but also resets the counter and the timestamp.
     */
    internal val loadDesktopListRunnable = Runnable {
        Logger2.error("${TAG} loadDesktopList loadDesktopListRunnable...")
        loadDesktopConfigList(true)
    }

    /**
     * Runs the assets task directly, leaving the assets counter and timestamp as they are.
     */
    internal val loadDesktopAssetsRunnable = Runnable {
        Logger2.error("${TAG} loadDesktopAssets loadDesktopAssetsRunnable...")
        loadDesktopAssetsTask(true)
    }

    /**
     * The token is passed to the API as returned, and the outcome reaches the caller only through
     * DestroyMachineListener's callbacks.
     */
    suspend fun destroyMachine(
        vmId: String,
        onSuccess: (() -> Unit)? = null,
        onFail: ((Int, Int, Int) -> Unit)? = null
    ) {
        Logger2.info("$TAG destroyMachine vmId: $vmId")
        val token = userAuthManager.getToken()
        api.destroyMachine(token, vmId, DestroyMachineListener(onSuccess, onFail))
    }

    /**
     * onContinueFail fires when the token is empty or after MAX_QUERY_ERROR_COUNT consecutive
     * counted errors.
     */
    fun queryCloudDesktopStatus(
        vmId: String,
        onContinueFail: (() -> Unit)? = null
    ) {
        GlobalScope.launch(Dispatchers.IO) {
            val token = userAuthManager.getToken()
            if (token.isEmpty()) {
                Logger2.error("${TAG} queryCloudDesktopStatus token is empty")
                onContinueFail?.invoke()
                return@launch
            }
            api.queryCloudDesktopStatus(token, vmId, object : CGHttpRequestListener {
                override fun onError(
                    errMoudle: Int,
                    errType: Int,
                    errCode: Int
                ) {
                    // A busy VM is not treated as a failure: the streak is cleared and a
                    // launch-timeout event is posted.
                    if (errCode == ERROR_CODE_VM_BUSY) {
                        continueQueryCloudDesktopErrorCount = 0
                        EventBus.getDefault().post(
                            EventLaunchMultiTimeout(true)
                        )
                    } else if (ActivityStack.exiting &&
                        (errCode == 28 || errCode == 404)
                    ) {
                        continueQueryCloudDesktopErrorCount = 0
                        Logger2.info(
                            "${TAG} queryCloudDesktopStatus onError: ${errMoudle}-${errType}-${errCode} " +
                                    ",appIsBackground"
                        )
                    } else {
                        // Any other error extends the streak. The fifth one in a row reaches 5 >=
                        // 5, so onContinueFail runs and the counter restarts.
                        continueQueryCloudDesktopErrorCount++
                        Logger2.info(
                            "${TAG} queryCloudDesktopStatus onError: ${errMoudle}-${errType}-${errCode}" +
                                    " [${continueQueryCloudDesktopErrorCount}]"
                        )
                    }

                    // Runs after every branch, but only the counting branch can reach the limit.
                    if (continueQueryCloudDesktopErrorCount >= MAX_QUERY_ERROR_COUNT) {
                        continueQueryCloudDesktopErrorCount = 0
                        onContinueFail?.invoke()
                    }
                }

                override fun onSuccess(data: String) {
                    // The streak is cleared before parsing, so a response that fails to parse
                    // still ends it.
                    continueQueryCloudDesktopErrorCount = 0
                    Logger2.info("${TAG} queryCloudDesktopStatus onSuccess: $data")
                    attempt {
                        val jsonObj = Json.parseToJsonElement(data)
                        // A missing code becomes -1, so only an explicit 0 updates state. A
                        // non-numeric code throws inside attempt and is reported below.
                        val rspCode =
                            jsonObj.jsonObject["code"]?.jsonPrimitive
                                ?.int ?: -1
                        if (rspCode == 0) {
                            val rspStatus =
                                jsonObj.jsonObject["status"]?.jsonPrimitive?.content
                                    ?: ""
                            val cgsIp =
                                jsonObj.jsonObject["cgs_ip"]?.jsonPrimitive?.content
                                    ?: ""
                            val region =
                                jsonObj.jsonObject["region"]?.jsonPrimitive?.content
                                    ?: ""
                            val diskExpandStatus = parseDiskExpandStatus(jsonObj)
                            Logger2.info("${TAG} queryCloudDesktopStatusData [$vmId][$rspStatus][$cgsIp][$diskExpandStatus][$region]")
                            // Mutates the current VM in place and re-publishes it. With no current
                            // VM, the status is dropped but the IP and region are still saved.
                            vmData.value?.let { vmInfo ->
                                vmInfo.vmStatus = rspStatus
                                vmInfo.diskExpandStatus = diskExpandStatus

                                updateNewVmInfo(vmInfo)
                            }
                            // 在此保存cgsIp和region
                            val storage = getKoin().get<StorageAPI>()
                            // Missing fields are stored as empty strings, overwriting earlier
                            // values.
                            storage.putString("last_launch_cgs_ip", cgsIp)
                            storage.putString("last_launch_cgs_region", region)
                        }
                    }.error?.let { e ->
                        CrashReporter.reportException(e)
                        Logger2.error(
                            e,
                            "$TAG Error when queryCloudDesktopStatus parseToJsonElement: $data"
                        )
                    }
                }
            })
        }
    }

    /**
     * Returns "" for a non-JsonElement input, a null or missing extData, or any missing step. A
     * step that is not an object throws, which is reported and also yields "". For example,
     * {"extData":{"refreshSysDisk":{"data":{"status":"x"}}}} gives "x".
     */
    internal fun parseDiskExpandStatus(jsonObj: Any?): String {
        try {
            val extData =
                when (jsonObj) {
                    is JsonElement -> {
                        jsonObj.jsonObject["extData"]?.let {
                            if (it is JsonNull) {
                                null
                            } else it
                        }
                    }
                    else -> null
                }
            return extData?.jsonObject?.get("refreshSysDisk")?.jsonObject
                ?.get("data")
                ?.jsonObject?.get("status")?.jsonPrimitive?.content
                ?: ""
        } catch (e: Throwable) {
            CrashReporter.reportException(e)
            Logger2.error(e, "$TAG Error when parseDiskExpandStatus: ${e.message}")
            return ""
        }
    }
}
