/*
 * Starts, stops and polls a server-side hang of the current cloud VM, and reports how much hang
 * time is left for a game. Each request first gets a token from UserAuthManager, then goes through
 * HangupNetworkService with a listener object. Those listeners write the hang code and raw result
 * into HangupLocalStore and push 1 or 0 into hangState. Starting uses the minutes from
 * HangupLocalStore and a fresh UUID hang code; stopping sends the code saved by the last
 * successful start. Koin dependencies are resolved lazily from the root scope through small
 * provider classes.
 */
package app.codes.map

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.common.utils.MainThreadHelper
import app.config.AppResource
import app.dialog.DialogPriority
import app.event.EventInGameDialog
import com.tencent.start.base.api.report.BeaconAPI
import app.toast.CustomAlertBuilder
import app.user.data.UserInterestData
import app.util.device.LiveDataUtils
import app.util.device.isAuthError
import app.util.Logger2
import com.orhanobut.logger.Logger
import com.tencent.start.base.api.game.StartAPI
import com.tencent.start.common.json.CheckHangInfo
import com.tencent.start.manager.UserAuthManager
import com.tencent.start.sdk.listener.CGHangUpListener
import com.tencent.start.ui.StartBaseActivity
import com.tencent.start.web.CoinsActivity.Companion.openCoinsActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import org.greenrobot.eventbus.EventBus
import org.koin.core.KoinComponent
import com.tencent.start.sdk.listener.CGHttpRequestListener
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import java.util.UUID
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

/**
 * context supplies the string for the start-failure dialog; startApi is used only to fetch user
 * interests.
 */
class HangupManager(
     private val context: Context,
     private val startApi: StartAPI
) : KoinComponent {

    /**
     * Resolved on first use from the Koin root scope with no qualifier or parameters; the next
     * three fields follow the same pattern.
     */
    private val authManagerLazy = lazy(UserAuthProvider(getKoin()._scopeRegistry.rootScope, null, null))
    private val localStore: HangupLocalStore by lazy(LocalStoreProvider(getKoin()._scopeRegistry.rootScope, null, null))
    /**
     * RepositoryProvider yields HangupNetworkService here, which carries the start, stop, check
     * and recordStop requests.
     */
    private val hangupServiceLazy = lazy(RepositoryProvider(getKoin()._scopeRegistry.rootScope, null, null))
    /**
     * ServiceProvider yields HangupRepository, read only for vmInfo when building instanceId.
     */
    private val repository: HangupRepository by lazy(ServiceProvider(getKoin()._scopeRegistry.rootScope, null, null))

    // The VM being hung: read on each use, so it follows VmStateManager
    private val instanceId get() = getInstanceIdString()

    /** 1 while the VM hangs, 0 once the hang is over or stopped. */
    val hangState = MutableLiveData(0)

    /**
     * Replaced by a status-3 reply in checkHangup, and reset to a default instance when a new hang
     * starts.
     */
    private var hangEndInfo = CheckHangInfo()

    // stopHang正在执行的标记，避免重复执行
    private var isHanging = false


    /**
     * If a stop is already running, this returns at once and never calls callback; otherwise it
     * suspends until the stop request has been issued. callback later gets true or false on the
     * main thread.
     */
    suspend fun stopHang(force: Boolean, callback: (Any?)->Unit) {
        StopHangSignal(this, force, callback).invoke()
    }

    /**
     * Holds one stop attempt; the guard flag it reads and sets lives on the outer manager, so all
     * attempts on one manager share it.
     */
    class StopHangSignal(
        private val hangupManager: HangupManager,
        private val force: Boolean,
        private val callback: (Any?)->Unit
    ) {
        suspend operator fun invoke() {
            hangupManager.apply {
                // This is the stop-in-progress property, not isHanging(), which reports hangState.
                if (isHanging) {
                    Logger.w("HangupManager stopHang is executing and return")
                } else {
                    isHanging = true
                    // Captured once so the request keeps this id even if the VM changes while it
                    // runs.
                    val storeInstanceId = instanceId
                    coroutineScope {
                        // The stop names the hang code saved by the last successful start; force
                        // decides whether recordStop runs on success.
                        StopHangCoroutine(storeInstanceId, localStore.hangCode, force, callback)(this)
                    }
                    Logger.i("HangupManager stopHang executeEnd")
                    // The flag is cleared only after the stop request returns.
                    isHanging = false
                }
            }
        }
    }

    /**
     * Issues one stop request; its outcome arrives through StopHangListener, not as a return
     * value.
     */
    private inner class StopHangCoroutine(
        val instanceId: String,
        val hangCode: String,
        val forceStop: Boolean,
        val callback: ((result: Boolean) -> Unit)?
    ) {

        suspend operator fun invoke(scope: CoroutineScope) {
            getAuthManager().apply {
                getToken().also { token ->
                    getHangupService().stopHang(
                        token,
                        instanceId,
                        hangCode,
                        StopHangListener(instanceId, hangCode)
                    )
                }
            }
        }

        private inner class StopHangListener(val instanceId: String, val hangCode: String) :
            CGHangUpListener {
            /**
             * A reply that fails to parse, or has a status other than 3, leaves hangState as it
             * was, yet the callback still gets true.
             */
            override fun onSuccess(result: String) {
                 Logger2.i("HangupManager stopHang onSuccess $result", )
                try {
                    val json = Json(builderAction = JsonConfigurer)
                    val checkHangUpInfo = json.decodeFromString<CheckHangInfo>(result)

                    if (checkHangUpInfo.status == 3) {
                        LiveDataUtils.update(hangState, 0)
                    }
                } catch (e: Throwable) {
                     Logger2.error("HangupManager stopHang ${e.message}")
                }

                // Only forced stops are recorded on the server, tagged with the instance and hang
                // code this stop was created with.
                if (forceStop) {
                    getHangupService().recordStop(instanceId, hangCode, "user force stop")
                }

                MainThreadHelper.runOnMainThread(SuccessCallbackAction())
            }

            /**
             * Reports false on the main thread, then lets UserAuthManager handle auth-type errors;
             * hangState is not changed.
             */
            override fun onError(module: Int, code: Int, subCode: Int) {
                MainThreadHelper.runOnMainThread(FailureCallbackAction())

                if (isAuthError(module, code, subCode)) {
                    getAuthManager().onAuthError()
                }
                Logger2.i("HangupManager stopHang request error $module-$code-$subCode", )
            }

            /**
             * Both actions exist so the callback runs through MainThreadHelper on the main thread
             * rather than on the listener's thread.
             */
            private inner class SuccessCallbackAction : () -> Unit {
                override fun invoke() {
                    callback?.invoke(true)
                }
            }

            private inner class FailureCallbackAction : () -> Unit {
                override fun invoke() {
                    callback?.invoke(false)
                }
            }
        }
    }

    /**
     * Shared decoder setup: unknown keys in CheckHangInfo replies are skipped instead of failing
     * the decode.
     */
    private object JsonConfigurer : (JsonBuilder) -> Unit {
        override fun invoke(builder: JsonBuilder) {
            with(builder) {
                ignoreUnknownKeys = true
            }
        }
    }

    /**
     * Starts one hang; minutes, instanceId and hangCode are fixed when hangUp creates it.
     */
    private inner class StartHangCoroutine(
        val minutes: Int,
        val instanceId: String,
        val hangCode: String,
        val callback: (() -> Unit)?
    ) {

        suspend operator fun invoke(scope: CoroutineScope) {
            getAuthManager().apply {
                getToken().also { token ->
                    val preHangCheckRet = preHangCheck(minutes, instanceId, hangCode, token)
                    if (!preHangCheckRet) {
                        return@also
                    }

                    // The service takes seconds, so 30 chosen minutes are sent as 1800.
                    getHangupService().startHang(token, instanceId, minutes * 60, hangCode, StartHangListener())
                }
            }
        }

        inner class StartHangListener : CGHangUpListener {
            /**
             * The hang code is kept only after success, so a later stopHang names this hang;
             * callback runs directly on the listener's thread, not posted to the main thread.
             */
            override fun onSuccess(result: String) {
                Logger2.i("HangupManager startHang success result is $result", )
                saveHangCode(hangCode)
                setHangResult(result)
                callback?.invoke()
            }

            /**
             * Failure leaves hangState and the stored code untouched and skips callback; the user
             * is told through an in-game dialog event on EventBus.
             */
            override fun onError(module: Int, code: Int, subCode: Int) {
                if (isAuthError(module, code, subCode)) {
                    getAuthManager().onAuthError()
                }

                EventBus.getDefault().post(
                    EventInGameDialog(
                        intent = 2,
                        content = getContext().getString(AppResource.StringRes.hang_start_fail)
                    )
                )
                Logger2.e("HangupManager startHangUp error module=$module code=$code subCode=$subCode", )
            }
        }
    }

    /**
     * Fetches the hang time left for the game named by key and hands it, in whole minutes, to
     * callback on the main thread.
     */
    private inner class MaxHookOnTimeCoroutine(
        val key: String,
        val callback: ((minutes: Int) -> Unit)?
    ) {
        suspend operator fun invoke(scope: CoroutineScope) {
            getAuthManager().apply {
                getToken().also { token ->
                    getSpecifyGameTime(key, token)?.also {
                        val (first, second) = it
                        Logger2.i("HangupManager, first is $first, second is $second", )

                        // Nothing is reported when the request fails or no type-5 interest holds
                        // key; the server time in second is only logged.
                        if (first != null) {
                            MainThreadHelper.runOnMainThread(RemainingTimeCallback(first))
                        }
                    }
                }
            }
        }

        private inner class RemainingTimeCallback(
            private val data: UserInterestData
        ) : () -> Unit {
            override fun invoke() {
                // The stored value is taken as seconds: 3599 gives 59 minutes after integer
                // division, and a missing entry or a negative value gives 0.
                callback?.invoke((calcRemainingTime(data.hangMap?.get(key) ?: 0L, key) / 60).toInt())
            }
        }
    }

    /**
     * Makes a dialog start a hang, with no callback, in the activity's view-model scope when it is
     * asked whether it can dismiss, and then answers true.
     */
    private inner class AlertBuilderConfigurer(private val activity: StartBaseActivity) :
        (CustomAlertBuilder) -> Unit {
        override fun invoke(p1: CustomAlertBuilder) {
            p1.onCanDismiss { ViewModelScopeAction()(); true }
        }

        private inner class ViewModelScopeAction : () -> Unit {
            override fun invoke() {
                startHangHelper(activity._viewModel.viewModelScope)
            }
        }
    }

    /**
     * Same decoder setup as JsonConfigurer: unknown keys are ignored.
     */
    private object EnableFlagConfigurer : (JsonBuilder) -> Unit {
        override fun invoke(receiver: JsonBuilder) {
            with(receiver) {
                ignoreUnknownKeys = true
            }
        }
    }

    /**
     * Each provider below resolves one type from the given Koin scope and serves as a lazy
     * initializer for the fields above.
     */
    private class LocalStoreProvider(
        private val scope: Scope,
        private val qualifier: Qualifier?,
        private val parameters: ParametersDefinition?
    ) : () -> HangupLocalStore {
        override fun invoke(): HangupLocalStore {
            return scope.get(HangupLocalStore::class, qualifier, parameters)
        }
    }

    private class RepositoryProvider(
        private val scope: Scope,
        private val qualifier: Qualifier?,
        private val parameters: ParametersDefinition?
    ) : () -> HangupNetworkService {
        override fun invoke(): HangupNetworkService {
            return scope.get(HangupNetworkService::class, qualifier, parameters)
        }
    }

    private class ServiceProvider(
        private val scope: Scope,
        private val qualifier: Qualifier?,
        private val parameters: ParametersDefinition?
    ) : () -> HangupRepository {
        override fun invoke(): HangupRepository {
            return scope.get(HangupRepository::class, qualifier, parameters)
        }
    }

    private class SessionInfoProvider(
        private val scope: Scope,
        private val qualifier: Qualifier?,
        private val parameters: ParametersDefinition?
    ) : () -> BeaconAPI {
        override fun invoke(): BeaconAPI {
            return scope.get(BeaconAPI::class, qualifier, parameters)
        }
    }

    private class UserAuthProvider(
        private val scope: Scope,
        private val qualifier: Qualifier?,
        private val parameters: ParametersDefinition?
    ) : () -> UserAuthManager {
        override fun invoke(): UserAuthManager {
            return scope.get(UserAuthManager::class, qualifier, parameters)
        }
    }

    /**
     * Shows a tips dialog built from pair: pair.first picks the layout and pair.second is the
     * message; the dialog is queued through the activity's startDialogManager at USER_CLICK
     * priority.
     */
    private class UpdateFloatDialogTask(
        private val activity: StartBaseActivity,
        private val pair: Pair<Int, String>,
        private val activity2: StartBaseActivity
    ) : () -> Unit {

        override fun invoke() {
            // Code 3 shows the titled layout with a second, continue-queue button, which opens
            // CoinsActivity. Every other code shows a plain tips dialog with the same message.
            if (pair.first == 3) {
                CustomAlertBuilder(
                    activity,
                    AppResource.LayoutIds.layout_alert_with_title2,
                    AppResource.StyleRes.MainDialogTheme,
                    activity.startDialogManager,
                    DialogPriority.USER_CLICK
                ).apply {
                    setTitle(AppResource.StringRes.title_tips)
                    setMessage(pair.second)
                    setFirst(AppResource.StringRes.ok)
                    setSecond(AppResource.StringRes.continue_queue)
                    onSecondButton { activity.openCoinsActivity(46) }
                }.build().show()
            } else {
                CustomAlertBuilder(
                    activity,
                    AppResource.LayoutIds.layout_alert_with_title,
                    AppResource.StyleRes.MainDialogTheme,
                    activity.startDialogManager,
                    DialogPriority.USER_CLICK
                ).apply {
                    setTitle(AppResource.StringRes.title_tips)
                    setMessage(pair.second)
                    setFirst(AppResource.StringRes.ok)
                }.build().show()
            }
        }
    }

    fun getAuthManager(): UserAuthManager = authManagerLazy.value

    fun getHangupService(): HangupNetworkService = hangupServiceLazy.value

    fun getContext(): Context = context

    /**
     * Empty when the repository has no vmInfo or vmId; an empty id makes preHangCheck fail and
     * checkHangup return early.
     */
    fun getInstanceIdString(): String = repository.vmInfo?.vmId ?: ""

    /**
     * Reports hangState, not the stop-in-progress flag of the same name.
     */
    fun isHanging(): Boolean = hangState.value == 1

    /** The last hang that ended: its endType is 0 while none has ended. */
    fun getHangEndInfo(): CheckHangInfo = hangEndInfo

    /** On when the user chose a hang time; leaving the game then hangs the VM instead of closing it. */
    fun isHangupEnabled(): Boolean = localStore.hangMinutes > 0

    /** Hangs the current VM for the chosen time under a new hang code; callback runs once it is on. */
    fun hangUp(scope: CoroutineScope, callback: (() -> Unit)?) {
        // Minutes are read when hangUp is called, not when the request runs.
        val minutes = localStore.hangMinutes
        // Each call gets its own hang code, which is stored only if the start succeeds.
        val hangCode = UUID.randomUUID().toString()
        // The work runs on Dispatchers.IO in the caller's scope, and instanceId is read there when
        // the coroutine runs.
        scope.launch(Dispatchers.IO) {
            StartHangCoroutine(minutes, instanceId, hangCode, callback)(this)
        }
    }

    /**
     * Starts a hang with no completion callback.
     */
    fun startHangHelper(scope: CoroutineScope) = hangUp(scope, null)

    private fun preHangCheck(minutes: Int, instanceId: String, hangCode: String, token: String): Boolean {
        // Any one failing value stops the start; for example, 0 minutes means hang-up is off,
        // which matches isHangupEnabled.
        if (minutes <= 0 || instanceId.isEmpty() || hangCode.isEmpty() || token.isEmpty()) {
            // Only whether the token is empty is logged, not the token itself.
            Logger2.w("HangupManager preHangCheck failed [$minutes][$instanceId][${token.isEmpty()}]")
            return false
        }
        return true
    }

    private fun saveHangCode(hangCode: String) {
        localStore.hangCode = hangCode
    }

    private fun setHangResult(result: String) {
        localStore.hangResult = result
        // A fresh CheckHangInfo clears the previous hang's end details before hangState turns to
        // 1.
        hangEndInfo = CheckHangInfo()
        LiveDataUtils.update(hangState, 1)
    }

    /** Asks the server whether the VM still hangs (the game_hang_update command) and follows it. */
    fun checkHangup() {
        val id = instanceId
        // Without a VM id no request is made and hangState keeps its value.
        if (id.isEmpty()) {
            return
        }
        getHangupService().checkHang(id, object : CGHangUpListener {
            override fun onSuccess(result: String) {
                Logger2.i("HangupManager checkHangup $result")
                try {
                    val info = Json(builderAction = JsonConfigurer).decodeFromString<CheckHangInfo>(result)
                    // Only status 3 replaces hangEndInfo; other statuses keep the details of the
                    // last ended hang.
                    if (info.status == 3) {
                        hangEndInfo = info
                    }
                    // hangState becomes 1 only for status 1; status 3 or any other value sets 0. A
                    // parse failure changes neither.
                    LiveDataUtils.update(hangState, if (info.status == 1) 1 else 0)
                } catch (e: Throwable) {
                    Logger2.error("HangupManager checkHangup ${e.message}")
                }
            }

            // Errors are only logged; hangState is left as it was.
            override fun onError(module: Int, code: Int, subCode: Int) {
                Logger2.e("HangupManager checkHangup error $module-$code-$subCode")
            }
        })
    }

    /** The hang-up interest (type 5) that names this game, and the server time, from the user's interests. */
    private suspend fun getSpecifyGameTime(key: String, token: String): Pair<UserInterestData?, Long>? =
        suspendCoroutine { cont ->
            startApi.getUserInterests(token, listOf(key), instanceId, listOf(5), object : CGHttpRequestListener {
                // A request error resolves to null, which MaxHookOnTimeCoroutine treats as nothing
                // to report.
                override fun onError(errorModule: Int, errorCode: Int, subCode: Int) = cont.resume(null)

                override fun onSuccess(result: String) {
                    // UserInterestsManager is looked up from Koin for each reply; the first
                    // component of the parsed result is the list searched, and the third is the
                    // time.
                    val parsed = getKoin().get<UserInterestsManager>().parseResponse(result)
                    // A null parse gives null; otherwise the first type-5 interest whose hangMap
                    // has key, or null if none does, is paired with the time.
                    cont.resume(parsed?.let { (having, _, time) ->
                        Pair(having.firstOrNull { it.type == 5 && it.hangMap?.containsKey(key) == true }, time)
                    })
                }
            })
        }

    /**
     * Clamps negative values to 0: -30 becomes 0 and 120 stays 120.
     */
    private fun calcRemainingTime(seconds: Long, key: String): Long = seconds.coerceAtLeast(0)
}
