/*
 * Counts a shared seconds value down on a background task. Each second it posts a UI step that
 * shows the hang tip with the formatted remaining time and decrements the counter. Once the count
 * ends, it calls the optional callback if a player is still attached.
 */
package com.tencent.start.ui

import android.view.View
import app.config.AppResource
import app.game.popup.activityUiThreadSafe
import kotlin.jvm.internal.Ref
import org.jetbrains.anko.AnkoAsyncContext

class HangCountdownRunner(private val activity:PlayActivity,private val countdown: Ref.IntRef,private val onFinished: (() -> Unit)?) :Function1<AnkoAsyncContext<PlayActivity>,Unit>{
    override fun invoke(pa:AnkoAsyncContext<PlayActivity>) {
        while (countdown.element > 0) {
            pa.activityUiThreadSafe {
                val player = activity.player
                if (player == null) {
                    // Zeroing the shared counter also ends the worker loop at its next check.
                    countdown.element = 0
                    return@activityUiThreadSafe
                }
                val time = activity.formatHangTime(countdown.element)
                val str = activity.getString(AppResource.string.game_long_time_no_input_need_hang, time)
                activity._binding.longTimeNoInputTip.apply {
                    visibility = View.VISIBLE
                    setText(str)
                }
                countdown.element--
            }
            Thread.sleep(1000)
        }
        if(activity.player!=null && onFinished!=null){
            onFinished.invoke()
        }
    }
}
