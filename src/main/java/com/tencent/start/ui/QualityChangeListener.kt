/*
 * Handles the async answer to a quality switch request. If the interests manager accepts the
 * result, it stores the quality type, updates the view model and can show that type's switch
 * toast. A failed or rejected request can instead show the change-failed message.
 */
package com.tencent.start.ui

import app.game.ui.model.QualityParamItem
import app.common.utils.MainThreadHelper
import com.tencent.start.sdk.listener.CGAsyncRequestListener
import com.orhanobut.logger.Logger
import org.json.JSONObject

class QualityChangeListener(private val qualityMap: HashMap<Int, QualityParamItem>, private val activity: PlayActivity,
                            private val qualityType: Int, private val showToast: Boolean) : CGAsyncRequestListener {
    override fun onRequestFailed() {
        Logger.i("PlayActivity onChangeQuality onRequestFailed")
        if (showToast) {
            activity.showQualityChangeFailed()
        }
    }

    override fun onRequestResult(result: JSONObject?) {
        Logger.i("PlayActivity onChangeQuality onRequestResult is $result")
        val userInterestsManager=activity.getUserInterestsManager()
        if (userInterestsManager.switchQualityResult(result)) {
            val hangupLocalStore=activity.getHangupLocalStore()
            hangupLocalStore.putInt("key_quality_type", qualityType)
            activity.playViewModel.qualityObservable.set(qualityType)
            if (showToast) {
                MainThreadHelper.runOnMainThread{
                    // Posted to the main thread because this callback may come from another
                    // thread; a type missing from qualityMap gives null toast text.
                    activity._binding.notifyToast.show(qualityMap[qualityType]?.switchToastString, 1)
                }
            }
        } else {
            if (showToast) {
                activity.showQualityChangeFailed()
            }
        }
    }
}
