/*
 * Shows a popup tied to a scene: it reads the scene and game id from the launch intent, asks the
 * view model for popup data, then waits for EventBus events with the result. Events for other
 * scenes are ignored. A missing scene or an empty item list shows a failure toast and closes the
 * screen. The activity registers with EventBus before sending the request and unregisters in
 * onDestroy.
 */
package com.tencent.start.ui

import android.app.Activity
import android.os.Bundle
import com.tencent.start.R
import app.event.EventSDKGamePopupWindow
import app.event.EventSceneDialogFinish
import app.codes.map.GamePopupWindow
import app.viewmodel.SceneDialogViewModel
import app.util.Logger2
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.tencent.start.common.extension.startToast

class SceneDialogActivity : StartBaseActivity() {
  companion object {
    const val KEY_SCENE = "scene"

    const val KEY_GAME_ID = "gameId"

    /**
     * Any Activity can open this screen; both values travel as string extras under KEY_SCENE and
     * KEY_GAME_ID.
     */
    fun Activity.openSceneDialogActivity(scene: String, gameId: String) {
      startActivity<SceneDialogActivity>(KEY_SCENE to scene, KEY_GAME_ID to gameId)
    }
  }

  override val _viewModel: SceneDialogViewModel by viewModel()

  var scene: String? = null

  var gameId: String? = null

  private fun parseIntent() {
    scene = intent.getStringExtra(KEY_SCENE)
    gameId = intent.getStringExtra(KEY_GAME_ID)
  }

  private fun showErrorTips() {
    // Hides the loading indicator before the toast and finish, so the error path leaves no spinner
    // showing.
    _viewModel.loadingVisible.set(false)
    try {
      startToast(R.string.route_fail)
    } catch (e: Throwable) {
      Logger2.e(e, "Context.startToast")
    }
    finish()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this)
    }
    parseIntent()
    Logger2.i("SceneDialogActivity scene = $scene")
    // A null or "" scene takes the error path, while a null game id is passed on as "".
    if (scene.isNullOrEmpty()) {
      showErrorTips()
    } else {
      _viewModel.requestGamePopupWindow(scene!!, gameId ?: "")
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    EventBus.getDefault().unregister(this)
  }

  @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
  fun onFinish(event: EventSceneDialogFinish) {
    Logger2.i("SceneDialogActivity onFinish: $event")
    // Only events carrying this activity's scene are handled.
    if (event.scene != scene) {
      return
    }
    // When isFinish is false the screen stays open.
    if (event.isFinish) {
      finish()
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onPopupWindowShow(event: EventSDKGamePopupWindow) {
    Logger2.i("SceneDialogActivity onPopupWindowShow: $event")
    if (event.scene != scene) {
      return
    }
    // A null or empty item list is treated like a failed request: toast, then close.
    if (event.popupWindowItemList.isNullOrEmpty()) {
      showErrorTips()
    } else {
      // The popup presenter is fetched from Koin each time a matching event arrives.
      val gamePopupWindow = get<GamePopupWindow>()
      gamePopupWindow.popupWindow(this, scene!!, event.popupWindowItemList)
    }
  }
}
