package app.codes.map

import androidx.lifecycle.viewModelScope
import app.common.utils.MainThreadHelper
import app.config.AppResource
import app.dialog.DialogPriority
import app.event.EventInGameDialog
import com.tencent.start.base.api.report.BeaconAPI
import app.toast.AlertBuilder
import app.user.data.UserInterestData
import app.util.device.LiveDataUtils
import app.util.device.isAuthError
import app.util.Logger2
import com.orhanobut.logger.Logger
import com.tencent.start.common.json.CheckHangInfo
import com.tencent.start.manager.UserAuthManager
import com.tencent.start.sdk.listener.CGHangUpListener
import com.tencent.start.ui.StartBaseActivity
import com.tencent.start.web.CoinsActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import org.greenrobot.eventbus.EventBus
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class HangupManager(
     private val authManager: UserAuthManager,
     private val dispatcher: StartSignalDispatcher,
     private val codeStore: CGDownloadCodeListStore
) {

    private val instanceId = getInstanceIdString()

    // stopHang正在执行的标记，避免重复执行
    private var isHanging = false


    suspend fun stopHang(force: Boolean, callback: (Any?)->Unit) {
        StopHangSignal(this, force, callback).invoke()
    }

    class StopHangSignal(
        private val hangupManager: HangupManager,
        private val force: Boolean,
        private val callback: (Any?)->Unit
    ) {
        suspend operator fun invoke() {
            hangupManager.apply {
                // A call made while another is in progress returns without invoking its callback.
                if (isHanging) {
                    Logger.w("HangupManager stopHang is executing and return")
                } else {
                    isHanging = true
                    val storeInstanceId = instanceId
                    // The same token goes to the dispatcher and the listener, so both work with
                    // one fetched value.
                    val token = authManager.fetchToken()
                    dispatcher.a(token, codeStore, instanceId, StopHangListener(this, force, callback, token, storeInstanceId))
                    Logger.i("HangupManager stopHang executeEnd")
                    // The flag is cleared only after dispatcher.a returns.
                    isHanging = false
                }
            }
        }
    }

    private inner class StopHangCoroutine(
        val instanceId: String,
        val hangCode: String,
        val forceStop: Boolean,
        val callback: ((result: Boolean) -> Unit)?
    ) {

        suspend operator fun invoke(scope: CoroutineScope) {
            // Each coroutine reads the current token from the auth manager before it calls the
            // hang service.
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
            override fun onSuccess(result: String) {
                 Logger2.i("HangupManager stopHang onSuccess $result", )
                try {
                    val json = Json(builderAction = JsonConfigurer)
                    val checkHangUpInfo = json.decodeFromString<CheckHangInfo>(result)

                    // Only status 3 resets the LiveData value for getInstanceId() to 0. Any other
                    // status leaves it unchanged.
                    if (checkHangUpInfo.status == 3) {
                        LiveDataUtils.update(getInstanceId(), 0)
                    }
                } catch (e: Throwable) {
                     Logger2.error("HangupManager stopHang ${e.message}")
                }

                // A stop is recorded only when the user forced it.
                if (forceStop) {
                    getHangupService().recordStop(instanceId, hangCode, "user force stop")
                }

                // The callback reports true whenever the request succeeds, even if the result
                // could not be parsed. It runs on the main thread.
                MainThreadHelper.invoke(SuccessCallbackAction())
            }

            override fun onError(module: Int, code: Int, subCode: Int) {
                // The failure callback is posted before auth errors are handled, so it runs
                // whatever kind of error occurred.
                MainThreadHelper.invoke(FailureCallbackAction())

                if (isAuthError(module, code, subCode)) {
                    getAuthManager().onAuthError()
                }
                Logger2.i("HangupManager stopHang request error $module-$code-$subCode", )
            }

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
     * This applies the same builder flag as EnableFlagConfigurer.
     */
    private object JsonConfigurer : (JsonBuilder) -> Unit {
        override fun invoke(builder: JsonBuilder) {
            with(builder) {
                e(true)
            }
        }
    }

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
                    // If the pre-check fails, startHang is never sent and the callback never runs.
                    if (!preHangCheckRet) {
                        return@also
                    }

                    // The API takes seconds, so the minutes are multiplied by 60: 30 minutes are
                    // sent as 1800.
                    getHangupService().startHang(token, instanceId, minutes * 60, hangCode, StartHangListener())
                }
            }
        }

        inner class StartHangListener : CGHangUpListener {
            override fun onSuccess(result: String) {
                Logger2.i("HangupManager startHang success result is $result", )
                // The hang code is saved before the result is stored. The callback runs on the
                // listener's thread, not on the main thread.
                saveHangCode(hangCode)
                setHangResult(result)
                callback?.invoke()
            }

            override fun onError(module: Int, code: Int, subCode: Int) {
                if (isAuthError(module, code, subCode)) {
                    getAuthManager().onAuthError()
                }

                // A start failure is shown as an in-game dialog event. The callback is never
                // invoked on error.
                EventBus.getDefault().post(
                    EventInGameDialog(
                        index = 2,
                        content = getContext().getString(AppResource.StringRes.hang_start_fail)
                    )
                )
                Logger2.e("HangupManager startHangUp error module=$module code=$code subCode=$subCode", )
            }
        }
    }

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

                        // When the first value is null, the callback is never invoked.
                        if (first != null) {
                            MainThreadHelper.invoke(RemainingTimeCallback(first))
                        }
                    }
                }
            }
        }

        private inner class RemainingTimeCallback(
            private val data: UserInterestData
        ) : () -> Unit {
            override fun invoke() {
                // The remaining time is divided by 60 and truncated toward zero before the
                // callback gets it, so 150 becomes 2 and 59 becomes 0.
                callback?.invoke((calcRemainingTime(data.remainTime, key) / 60).toInt())
            }
        }
    }

    private inner class AlertBuilderConfigurer(private val activity: StartBaseActivity) :
        (AlertBuilder) -> Unit {
        override fun invoke(p1: AlertBuilder) {
            // Dismissing the alert starts the hang in the activity's viewModelScope, so the work
            // is cancelled if that ViewModel is cleared.
            p1.setCanDismiss(ViewModelScopeAction())
        }

        private inner class ViewModelScopeAction : () -> Unit {
            override fun invoke() {
                startHangHelper(activity.viewModel.viewModelScope)
            }
        }
    }

    private object EnableFlagConfigurer : (JsonBuilder) -> Unit {
        override fun invoke(receiver: JsonBuilder) {
            with(receiver) {
                e(true)
            }
        }
    }

    /**
     * Every invoke resolves a new lookup from the Koin scope with the stored qualifier and
     * parameters.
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

    private class UpdateFloatDialogTask(
        private val activity: StartBaseActivity,
        private val pair: Pair<Int, String>,
        private val activity2: StartBaseActivity
    ) : () -> Unit {

        override fun invoke() {
            // Code 3 shows the titled layout with an extra continue-queue button, and dismissing
            // it opens CoinsActivity. Every other code shows a plain tips dialog with the same
            // message.
            if (pair.first == 3) {
                AlertBuilder(
                    activity,
                    AppResource.LayoutIds.layout_alert_with_title2,
                    AppResource.StyleRes.MainDialogTheme,
                    activity.getDeviceAdapter(),
                    DialogPriority.USER_CLICK
                ).apply {
                    setFirst(AppResource.StringRes.title_tips)
                    setSubMessage(pair.second)
                    setSecond(AppResource.StringRes.ok)
                    setExtraButton(AppResource.StringRes.continue_queue)
                    setCanDismiss { CoinsActivity.start(activity, 46) }
                }.build().show()
            } else {
                AlertBuilder(
                    activity,
                    AppResource.LayoutIds.layout_alert_with_title,
                    AppResource.StyleRes.MainDialogTheme,
                    activity.getDeviceAdapter(),
                    DialogPriority.USER_CLICK
                ).apply {
                    setFirst(AppResource.StringRes.title_tips)
                    setSubMessage(pair.second)
                    setSecond(AppResource.StringRes.ok)
                }.build().show()
            }
        }
    }
}
