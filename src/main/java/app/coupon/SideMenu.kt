/*
 * Drives a slide-in side menu on the play screen: it moves the menu root horizontally on and off
 * screen, attaches tooltip popups to four setting items, sizes a notch spacer, and refreshes
 * content while the menu is open. Showing the menu starts a timer that runs the updater at once
 * and then every 30 seconds. Hiding the menu or calling release() stops that timer. init() must
 * run before the tooltips respond to clicks.
 */
package app.coupon

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.codes.map.PopupWindowHelper
import app.common.utils.MainThreadHelper
import app.config.AppResource.StringRes
import app.ui.binding.ActivityPlayBinding
import app.viewmodel.PlayViewModel
import com.orhanobut.logger.Logger
import java.util.Timer
import java.util.TimerTask

class SideMenu(val dataBinding: ActivityPlayBinding, val viewModel: PlayViewModel) {

    companion object {
        const val TAG = "SideMenu"
        /**
         * Milliseconds: 30 * 1000 = 30000, converted to Long when the timer is scheduled.
         */
        const val UPDATE_INTERVAL = 30 * 1000
    }

    private var updateTimer: Timer? = null

    private var updater: SideMenuUpdater? = null

    /**
     * Keeps the latest slide animation so the next show call can cancel it.
     */
    private var menuAnimator: ObjectAnimator? = null

    fun setUpdater(updater: SideMenuUpdater) {
        this.updater = updater
    }

    fun init() {
        initSecondNormalSettingMenu()
    }

    fun release() {
        stopUpdate()
        updater = null
    }

    /**
     * The slide distance is the root's current width. With a width of 300, showing moves
     * translationX from -300 to 0 and hiding moves it from 0 to -300. needAnim=false sets the
     * duration to 0.
     */
    fun show(show: Boolean, needAnim: Boolean = true) {
        val width = dataBinding.sideMenu.root.width
        val duration: Long = if (needAnim) 200 else 0
        // Android's cancel() also fires onAnimationEnd, so cancelling a running hide sets both
        // views to GONE. Cancelling before the VISIBLE assignments below keeps a reopened menu
        // visible.
        menuAnimator?.cancel()
        if (show) {
            dataBinding.sideMenu.mainMenu.visibility = View.VISIBLE
            dataBinding.sideMenu.root.visibility = View.VISIBLE
            val valueAnimator =
                    ObjectAnimator.ofFloat(dataBinding.sideMenu.root, "translationX", -width.toFloat(), 0.0f)
            valueAnimator.duration = duration
            valueAnimator.start()
            menuAnimator = valueAnimator
            // Starting the timer here means updates only run while the menu is shown.
            startUpdate()
        } else {
            Logger.i("djm,show translationX is " + dataBinding.sideMenu.root.translationX)
            val valueAnimator =
                    ObjectAnimator.ofFloat(dataBinding.sideMenu.root, "translationX", 0.0f, -width.toFloat())
            valueAnimator.duration = duration
            valueAnimator.start()
            menuAnimator = valueAnimator
            // The views stay visible until the slide-out ends, so the animation can be seen.
            valueAnimator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    dataBinding.sideMenu.root.visibility = View.GONE
                    dataBinding.sideMenu.mainMenu.visibility = View.GONE
                }
            })
            // The timer stops right away, without waiting for the slide-out to finish.
            stopUpdate()
        }
    }

    /**
     * In each tooltip, a dismissal caused by a touch outside the popup also hides the whole menu.
     */
    private fun initSecondNormalSettingMenu() {
        dataBinding.sideMenu.normalSettingItem.layoutSeekHelp.setOnClickListener {
            PopupWindowHelper.showSeekHelpPopup(dataBinding.sideMenu.normalSettingItem.layoutSeekHelp, dataBinding.sideMenu.root, object : PopupWindowHelper.DismissListener {
                override fun onDismiss(isClickInside: Boolean) {
                    if (!isClickInside) {
                        show(false)
                    }
                }
            })
        }
        dataBinding.sideMenu.normalSettingItem.layoutQuality.tvSideMenuQuality.setOnClickListener {
            PopupWindowHelper.showTitlePopup(dataBinding.sideMenu.normalSettingItem.layoutQuality.tvSideMenuQuality, dataBinding.sideMenu.root, StringRes.side_menu_quality_detail_bubble, object : PopupWindowHelper.DismissListener {
                override fun onDismiss(isClickInside: Boolean) {
                    if (!isClickInside) {
                        show(false)
                    }
                }
            })
        }
        dataBinding.sideMenu.normalSettingItem.tvSideMenuFrameFps.setOnClickListener {
            PopupWindowHelper.showTitlePopup(dataBinding.sideMenu.normalSettingItem.tvSideMenuFrameFps, dataBinding.sideMenu.root, StringRes.frame_menu_tips, object : PopupWindowHelper.DismissListener {
                override fun onDismiss(isClickInside: Boolean) {
                    if (!isClickInside) {
                        show(false)
                    }
                }
            })
        }
        dataBinding.sideMenu.operationSettingItem.tvSideMenuMouseSetting.setOnClickListener {
            PopupWindowHelper.showTitlePopup(dataBinding.sideMenu.operationSettingItem.tvSideMenuMouseSetting, dataBinding.sideMenu.root, StringRes.side_menu_mouse_setting_tips, object : PopupWindowHelper.DismissListener {
                override fun onDismiss(isClickInside: Boolean) {
                    if (!isClickInside) {
                        show(false)
                    }
                }
            }, -8f)
        }

    }

    /**
     * Only rotation value 1 shows the spacer; for example, rotation 1 with notchHeight 80 gives it
     * a width of 80. Any other value hides it.
     */
    fun onNotchChange(screenRotation: Int, notchHeight: Int) {
        // 是否显示刘海屏或水滴屏方案占位区域
        if (screenRotation == 1) {
            val params = dataBinding.sideMenu.notchContainer.layoutParams as ConstraintLayout.LayoutParams
            params.width = notchHeight
            dataBinding.sideMenu.notchContainer.visibility = View.VISIBLE
            // Assigning the params back makes the view apply the new width.
            dataBinding.sideMenu.notchContainer.layoutParams = params
        } else {
            dataBinding.sideMenu.notchContainer.visibility = View.GONE
        }
    }

    private fun startUpdate() {
        // Cancelling first means repeated show(true) calls never leave more than one timer
        // running.
        stopUpdate()
        updateTimer = Timer()
        // Timer tasks run on a background thread, so update() is posted to the main thread.
        // updater is read at run time, so it may already be null after release().
        updateTimer?.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                MainThreadHelper.runOnMainThread {
                    updater?.update()
                }
            }
        }, 0, UPDATE_INTERVAL.toLong())
    }

    private fun stopUpdate() {
        // A cancelled Timer cannot be rescheduled, which is why startUpdate creates a new one.
        updateTimer?.cancel()
        updateTimer = null
    }

    /**
     * Implementations receive update() on the main thread while the menu is shown.
     */
    interface SideMenuUpdater {
        fun update()
    }
}
