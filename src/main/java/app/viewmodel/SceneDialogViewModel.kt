/*
 * Requests popup-window entries for one dialog scene and game from the SDK, then broadcasts the
 * outcome on the default EventBus as an EventSDKGamePopupWindow tagged with the scene string. Each
 * listener callback posts one event: parsed entries on success, otherwise an empty list, so
 * subscribers get a reply on failure too. Errors classified as auth failures also reset the stored
 * token first.
 */
package app.viewmodel

import androidx.databinding.ObservableBoolean
import androidx.lifecycle.viewModelScope
import com.tencent.start.di.InstanceCollection
import com.tencent.start.sdk.listener.CGPopupWindowListener
import app.event.EventSDKGamePopupWindow
import app.codes.map.GamePopupWindow
import app.util.device.isAuthError
import com.orhanobut.logger.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.koin.core.KoinComponent

class SceneDialogViewModel(override val instance: InstanceCollection) : BaseViewModel(instance), KoinComponent {

    val loadingVisible = ObservableBoolean(true)

    fun requestGamePopupWindow(sceneDialog: String, gameId: String) {
        // The coroutine runs in viewModelScope, so it is tied to the view model's lifetime, and on
        // the IO dispatcher, so the token fetch stays off the main thread.
        this.viewModelScope.launch(Dispatchers.IO) {
            // The scene is sent as a JSON array holding a single entry
            val sceneParams = "[\"$sceneDialog\"]"
            val userAuthManager = authManager
            api.requestPopupWindow(userAuthManager.fetchToken(), sceneParams, gameId, "", object: CGPopupWindowListener {
                override fun onError(errCode: Int, dataSource: Int, errDetail: Int) {
                    Logger.i("requestGamePopupWindow in SceneDialogViewModel onError: $errDetail")
                    // Only auth-classified errors reset the token, but every error still posts an
                    // empty list so subscribers can stop waiting.
                    if (isAuthError(errCode, dataSource, errDetail)) {
                        authManager.resetToken()
                    }
                    EventBus.getDefault().post(EventSDKGamePopupWindow(sceneDialog, ArrayList()))
                }

                override fun onSuccess(initResult: String?) {
                    Logger.i("requestGamePopupWindow in SceneDialogViewModel onSuccess: $initResult")
                    if (!initResult.isNullOrEmpty()) {
                        // The GamePopupWindow parser is fetched from Koin on each success and
                        // pulls the entries for this scene, and a null or empty list is handled
                        // like an empty response.
                        val list = getKoin().get<GamePopupWindow>().getSceneDialog(sceneDialog, initResult)
                        if (!list.isNullOrEmpty()) {
                            EventBus.getDefault().post(EventSDKGamePopupWindow(sceneDialog, list))
                        } else {
                            Logger.i("requestGamePopupWindow in SceneDialogViewModel onSuccess but empty")
                            EventBus.getDefault().post(EventSDKGamePopupWindow(sceneDialog, ArrayList()))
                        }
                    } else {
                        Logger.i("requestGamePopupWindow in SceneDialogViewModel onSuccess but result empty")
                        EventBus.getDefault().post(EventSDKGamePopupWindow(sceneDialog, ArrayList()))
                    }
                }
            })
        }
    }
}
