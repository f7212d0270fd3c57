/*
 * Renders the floating queue indicator by inflating a data-bound layout whose view model is the
 * FloatViewManager obtained from Koin, then reacting to that manager's animStatus. Status 1 shows
 * the looping animation, status 2 shows a countdown whose progress is driven by a ValueAnimator,
 * and any other value hides both. Entering any status other than 2, or detaching from the window,
 * cancels the countdown animator and strips its listeners, so a stale animator no longer drives
 * the view.
 */
package com.tencent.start.game.floatball.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import com.tencent.start.R
import com.tencent.start.common.view.StartAnimView
import app.ui.binding.FloatingLayoutBinding
import app.codes.map.FloatViewManager
import app.floatball.view.BaseFloatView
import com.orhanobut.logger.Logger
import org.koin.core.KoinComponent
import org.koin.core.get

class FloatViewImpl @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : BaseFloatView(context, attrs, defStyleAttr, defStyleRes), KoinComponent {

    companion object {
        private const val STATUS_DEFAULT = 0
        private const val STATUS_RUNNING = 1
        private const val STATUS_SUCCESS = 2
        private const val LOG_TAG = "GameQueue QueueFloatView"
        private const val FLOAT_LOOP_ANIM_PATH = "anim/anim_float_loop.json"
        private const val COUNT_DOWN_ANIM_PATH = "anim/anim_count_down.json"

    }

    private var animSuccessView: StartAnimView
    /**
     * Created afresh on each entry to status 2 and cancelled by cleanCountDownAnim; it stays null
     * until the first countdown starts.
     */
    private var successAnimator: ValueAnimator? = null

    init {
        val layoutBinding: FloatingLayoutBinding = DataBindingUtil.inflate(
            LayoutInflater.from(context), R.layout.view_floating_layout, this, true)
        animSuccessView = layoutBinding.stopAnimView
        val floatViewManager: FloatViewManager = get()

        layoutBinding.viewModel = floatViewManager
        // observeForever has no lifecycle owner, so status updates arrive whether or not the view
        // is currently attached.
        floatViewManager.animStatus.observeForever{ animStatus ->
            updateAnimStatus(animStatus, floatViewManager)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Logger.i("$LOG_TAG onDetachedFromWindow destroy")
        cleanCountDownAnim()
    }

    private fun updateAnimStatus(animStatus: Int, floatViewManager: FloatViewManager) {

        when (animStatus) {
            STATUS_RUNNING -> {
                floatViewManager.loopAnimVisible.set(true)
                floatViewManager.countDownAnimVisible.set(false)
                cleanCountDownAnim()
                floatViewManager.tvTitleText.set(FLOAT_LOOP_ANIM_PATH)
            }
            STATUS_SUCCESS -> {
                floatViewManager.loopAnimVisible.set(false)
                floatViewManager.countDownAnimVisible.set(true)
                initCountDownAnim(floatViewManager)
            }
            else -> {
                floatViewManager.loopAnimVisible.set(false)
                floatViewManager.countDownAnimVisible.set(false)
                cleanCountDownAnim()
            }
        }
    }

    /**
     * Cancels both the view's own animation and the driving animator, then removes every listener
     * so the update listener can no longer set progress on the view.
     */
    fun cleanCountDownAnim() {
        Logger.i("$LOG_TAG, cleanAnim")
        animSuccessView.cancelAnimation()
        successAnimator?.cancel()
        successAnimator?.removeAllUpdateListeners()
        successAnimator?.removeAllListeners()
        animSuccessView.removeAllAnimatorListeners()
    }

    private fun initCountDownAnim(floatViewManager: FloatViewManager) {
        // Any exception while reading countDownValue or loading the animation is caught and only
        // logged.
        runCatching {
            Logger.i("$LOG_TAG,initSuccessAnim scheduleTimerTs is")
            val countDownValue = floatViewManager.countDownValue
            // first gives the starting progress and second the duration in milliseconds; for first
            // 0.4 and second 3000, the view jumps to 40% progress and reaches the end after 3000
            // ms.
            val startTimePercent = countDownValue.first.toDouble()
            val totalAnimTime = countDownValue.second.toLong()
            Logger.i("$LOG_TAG initSuccessAnim startTimePercent: $startTimePercent ,totalAnimTime: $totalAnimTime")
            animSuccessView.setAnimation(COUNT_DOWN_ANIM_PATH)
            // Plays once; progress is driven from outside by successAnimator rather than by the
            // view's own playback.
            animSuccessView.repeatCount = 0
            successAnimator = ValueAnimator.ofFloat(startTimePercent.toFloat(), 1f)
            successAnimator?.addUpdateListener {
                animSuccessView.progress = it.animatedValue as Float
            }
            successAnimator?.run {
                duration = totalAnimTime
                start()
            }
        }.onFailure {
            Logger.i("$LOG_TAG, initSuccessAnim it is ${it.message}")
        }

    }
}
