/*
 * Tracks a queue-driven floating ball mode and decides, on each state or lifecycle event, whether
 * the ball is drawn as a system overlay through globalFloatView or inside the current activity
 * through its innerFloatView. onStateChange maps a reason code to a mode on the main thread, then
 * onFloatModeChange adds or removes the views. The activity show, hide, foreground, background,
 * destroyed and overlay-granted hooks re-apply the same choice from overlay permission and the
 * activity's allowFloat. floatViewMode, enterReason and clickHandler are shared by all of them,
 * and clicks from either ball come back through onBallClick to clickHandler. Storage keeps the
 * ball position and the permission-dialog throttling counters.
 */
package app.codes.map

import android.content.Context
import android.view.View
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import com.tencent.start.base.api.local.StorageAPI
import app.upgrade.activity.ActivityStack
import app.base.config.StartConfig
import app.common.utils.MainThreadHelper
import app.common.utils.ProcessUtil
import com.tencent.start.base.common.view.SimpleDialog
import app.game.popup.FloatDialogListener
import app.game.popup.showQueuePermissionDialog
import app.debug.settings.OverlayPermissionHelper
import floatview.manager.GlobalFloatView
import game.event.report.GameEventReporter
import com.tencent.start.ui.StartBaseActivity
import com.orhanobut.logger.Logger
import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.inject

/**
 * ## 悬浮球管理类
 * - 处理排队状态变化时的悬浮球逻辑
 */
class FloatViewManager(val applicationContext: Context) : KoinComponent, FloatBallClickHandler {

    companion object {
        // 悬浮球模式
        const val STATE_NONE = 0
        const val STATE_FOREGROUND = 1
        const val STATE_BACKGROUND = 2
        const val STATE_HIDDEN = 3

        // 排队的原因
        const val REASON_DEFAULT = 0
        /**
         * Reason codes passed to onStateChange: REASON_DEFAULT and REASON_LAST enter foreground
         * mode, REASON_BACK enters background mode, and REASON_SHOW, REASON_RESET and
         * REASON_DENIED only clear the mode when enterReason matches the reason that opened it.
         */
        const val REASON_SHOW = 1
        const val REASON_BACK = 2
        const val REASON_DENIED = 3
        const val REASON_LAST = 4
        const val REASON_RESET = 5
        const val TAG = "GameQueue FloatViewManager"
        const val KEY_POSITION_X = "positionX"
        const val KEY_POSITION_Y = "positionY"
        const val KEY_DIALOG_SHOW_TIMES = "dialogShowTimes"
        /**
         * Once the stored show count reaches this value, the dialog is built with its first
         * argument set to true.
         */
        const val MAX_DIALOG_SHOW_TIMES = 4
        const val KEY_NO_DIALOG = "noDialogKey"
        const val KEY_SHOW_DIALOG_TIME = "showDialogTime"
        /**
         * 86,400,000 fits in an Int and is widened to Long when compared with the timestamp
         * difference in openPermissionDialog.
         */
        const val ONE_DAY_MILLIS = 24 * 60 * 60 * 1000
        const val ONE_MINUTE_MILLIS = 60 * 1000
    }

    // 悬浮球管理器
    private val globalFloatView: GlobalFloatView = GlobalFloatView()

    // Animation 参数
    val animQueueFile = ObservableField<String>()
    val tvTitleColor = ObservableField<Int>()
    val tvContentText = ObservableField<String>()
    val bgResId = ObservableField<Int>()
    val tvTitleText = ObservableField<String>()
    val loopAnimVisible = ObservableBoolean()
    val countDownAnimVisible = ObservableField<Boolean>()
    var countDownValue: Pair<Double, Long> = Pair(0.0, 0L)
    val animStatus = MutableLiveData(0)

    // 当前悬浮球模式
    private var floatViewMode: Int = 0
    // 点击事件的回调
    var clickHandler: FloatBallClickHandler? = null
    // 悬浮窗权限弹窗
    private var permissionDialog: SimpleDialog? = null
    // 悬浮球出现的原因
    private var enterReason = -1
    private val storage: StorageAPI by inject()
    private val startConfig: StartConfig = get()

    // 上次记录的悬浮球位置
    var lastFloatLocation: Pair<Int, Int> = Pair(storage.getInt(KEY_POSITION_X, 0),
        storage.getInt(KEY_POSITION_Y, 0))

    /**
     * 记录悬浮球的位置
     * */
    fun updateLocation(x: Int, y: Int) {
        // Persisted first so a later instance restores the same position through
        // lastFloatLocation's initializer.
        storage.putInt(KEY_POSITION_X, x)
        storage.putInt(KEY_POSITION_Y, y)
        lastFloatLocation = Pair(x, y)
    }

    /**
     * 当前是否需要显示悬浮球
     * */
    fun isFloatBallWorking(): Boolean {
        return floatViewMode != STATE_NONE
    }

    /**
     * ## 根据状态切换悬浮球模式
     * 切换完成后在主线程中更新悬浮球
     * */
    fun onStateChange(state: Int? = null, activity: StartBaseActivity? = null) {
        Logger.i("$TAG onStateChange origin mode is $floatViewMode")
        // The mode switch and the view updates run inside this block, while the log above runs on
        // the caller's thread with the old mode.
        MainThreadHelper.runOnMainThread {
            when (state) {
                // Example: REASON_DEFAULT sets enterReason 0 and foreground mode, and a later
                // REASON_SHOW clears it; after REASON_LAST, REASON_SHOW does nothing and only
                // REASON_RESET clears it.
                REASON_DEFAULT, REASON_LAST -> {
                    enterReason = state
                    floatViewMode = STATE_FOREGROUND
                }
                REASON_SHOW -> {
                    if (enterReason == REASON_DEFAULT) {
                        floatViewMode = STATE_NONE
                        clickHandler = null
                    }
                }
                REASON_RESET -> {
                    if (enterReason == REASON_LAST) {
                        floatViewMode = STATE_NONE
                        clickHandler = null
                        enterReason = -1
                    }
                }
                // Ignored during a REASON_LAST session; otherwise it switches to background and
                // blanks the background resource, the content text and the handler.
                REASON_BACK -> {
                    if (enterReason != REASON_LAST) {
                        enterReason = state
                        floatViewMode = STATE_BACKGROUND
                        bgResId.set(0)
                        tvContentText.set("")
                        clickHandler = null
                    }
                }
                // enterReason stays REASON_BACK here, so a second REASON_DENIED is harmless and a
                // later REASON_BACK is accepted again.
                REASON_DENIED -> {
                    if (enterReason == REASON_BACK) {
                        floatViewMode = STATE_NONE
                    }
                }
                else -> {
                    // A null state, the default argument, or any unknown code turns the ball off
                    // without touching enterReason or clickHandler.
                    floatViewMode = STATE_NONE
                }
            }

            Logger.i("$TAG onStateChange state enterReason is $enterReason,state is $state, flowViewMode is $floatViewMode,  activity is ${activity?.componentName?.className}")
            onFloatModeChange(activity)
        }
    }

    /**
     * 更新悬浮球的上报点
     */
    fun updateLocationReport(x: Int, y: Int) {
        GameEventReporter.reportPosition(x, y)
    }

    /**
     * ## 悬浮球点击事件
     */
    override fun onBallClick() {
        // While the activity stack is exiting, a click brings the app back to the front and only
        // reports the click instead of passing it to clickHandler.
        if (ActivityStack.exiting) {
            ProcessUtil.bringBackToFront(applicationContext)
            onBallClickReport()
        } else {
            clickHandler?.onBallClick()
        }
    }

    /**
     * Returns true only when a dialog is shown. The checks run in order: the opt-out flag, time
     * since the last show, and the activity's allowFloat. Example: shown at time T in a test
     * environment, a call at T+30,000 ms is under 60,000 and returns false.
     */
    private fun openPermissionDialog(context: StartBaseActivity): Boolean {
        Logger.i("$TAG, foreground  context is $context")
        if (storage.getBoolean(KEY_NO_DIALOG, false)) {
            Logger.i("$TAG, foreground no dialog ")
            return false
        }

        // The count is read before it is incremented, so the fifth and later shows pass true
        // (count >= 4).
        val showDialogTime = storage.getInt(KEY_DIALOG_SHOW_TIMES, 0)
        // 一天之内不展示弹窗
        val diffLimit = if (startConfig.isTestEnv()) ONE_MINUTE_MILLIS else ONE_DAY_MILLIS
        // 判断显示时间
        if (System.currentTimeMillis() - storage.getLong(KEY_SHOW_DIALOG_TIME, 0) < diffLimit) {
            Logger.i("$TAG,foreground in one day")
            return false
        }

        if (!context.allowFloat()) {
            return false
        }

        // 记录弹窗时间
        storage.putLong(KEY_SHOW_DIALOG_TIME, System.currentTimeMillis())
        storage.putInt(KEY_DIALOG_SHOW_TIMES, showDialogTime + 1)
        GameEventReporter.reportHangUpState()
        Logger.i("$TAG foreground start show dialog")
        // Dismisses the previous dialog so this class keeps at most one reference.
        permissionDialog?.dismiss()
        permissionDialog = context.showQueuePermissionDialog(showDialogTime >= MAX_DIALOG_SHOW_TIMES, object :
            FloatDialogListener {
            override fun onPermissionClick() {
                OverlayPermissionHelper.requestOverlayPermission(context)
                GameEventReporter.reportStateClick(0)
            }

            override fun onChoiceClick() {
                // Sets the opt-out flag checked first above; onSpecialClick clears it again.
                storage.putBoolean(KEY_NO_DIALOG, true)
                GameEventReporter.reportStateClick(2)
            }

            override fun onSpecialClick() {
               storage.putBoolean(KEY_NO_DIALOG, false)
                GameEventReporter.reportStateClick(3)
            }

            override fun onConfirmClick() {
                GameEventReporter.reportStateClick(1)
            }

        })
        return true
    }

    /**
     * Does nothing here; this class only forwards onForegroundConclude to clickHandler from
     * onActivityDestroyed.
     */
    override fun onForegroundConclude() {
    }

    /**
     * ## 悬浮球点击上报，转交给 [clickHandler] 处理
     */
    override fun onBallClickReport() {
        clickHandler?.onBallClickReport()
    }

    /**
     * ## 业务界面的销毁
     * 1） 如果没有功能权限的情况下, 在前台排队时，应该显示对话框
     * 2） 移除该界面对应的全局悬浮球
     */
    fun onActivityDestroyed(activity: StartBaseActivity) {
        // The dialog is offered only without overlay permission and only in foreground mode.
        if (!OverlayPermissionHelper.canDrawOverlays(activity)) {
            if (floatViewMode == STATE_FOREGROUND) {
                openPermissionDialog(activity)
            }
        }
        // The global ball is removed in none or background mode; in foreground mode it is removed
        // only when the activity disallows floating.
        if (floatViewMode == STATE_NONE || floatViewMode == STATE_BACKGROUND) {
            globalFloatView.removeFloatView(activity)
        } else {
            if (!activity.allowFloat()) {
                globalFloatView.removeFloatView(activity)
            }
        }
        clickHandler?.onForegroundConclude()
    }

    /**
     * ## 界面隐藏时，有功能权限则添加全局的悬浮球
     */
    fun onActivityHide(activity: StartBaseActivity) {
        // With permission, hiding the activity moves the ball to the global overlay in both
        // foreground and background modes.
        if (OverlayPermissionHelper.canDrawOverlays(activity)) {
            if (floatViewMode == STATE_FOREGROUND || floatViewMode == STATE_BACKGROUND) {
                globalFloatView.addFloatView(activity.applicationContext, this)
            }
        }
    }

    /**
     * ##获取到权限的时候进行悬浮球的添加
     * 移除当前界面的悬浮球，添加全局的悬浮球
     */
    fun onOverlayGranted(activity: StartBaseActivity) {
        Logger.i("$TAG onOverlayGranted showState context is $activity")
        // Only foreground mode swaps the in-activity ball for the global one; other modes leave
        // both untouched.
        if (floatViewMode == STATE_FOREGROUND){
            activity.innerFloatView.removeFloatView(activity)
            val appContext = activity.applicationContext
            globalFloatView.addFloatView(appContext, this)
        }
    }

    /**
     * ## 根据功能权限切换界面的悬浮球与全局的悬浮球
     */
    fun onActivityShow(activity: StartBaseActivity) {
        Logger.d("$TAG onActivityShow activity is $activity")
        // The in-activity ball is used only without permission, in foreground mode, and in an
        // activity that allows floating. It is shown with visibility 0 at the saved position; in
        // every other case it is removed.
        if (!OverlayPermissionHelper.canDrawOverlays(activity) && floatViewMode == STATE_FOREGROUND && activity.allowFloat()) {
            // 没有权限，使用当前业务界面的悬浮球
            activity.innerFloatView.addFloatView(activity, this)
            // 同步悬浮球的状态
            activity.innerFloatView.syncStatus(0, lastFloatLocation)
        } else {
            activity.innerFloatView.removeFloatView(activity)
        }

        // 移除全局的悬浮球
        if (!activity.allowFloat()) {
            // Returning here skips adding the global ball for activities that allow no float.
            globalFloatView.removeFloatView(activity)
            return
        }

        // 有权限，添加全局的
        if (OverlayPermissionHelper.canDrawOverlays(activity)) {
            // Background mode never adds the global ball here; that happens in onActivityHide or
            // onFloatModeChange.
            if (floatViewMode == STATE_FOREGROUND) {
                globalFloatView.addFloatView(activity.applicationContext, this)
            }
        }


    }



    /**
     * 回到前台时，没有权限则移除界面中的悬浮球
     * */
    fun onAppForeground(activity: StartBaseActivity) {
        // 没有权限，移除自己的
        if (!OverlayPermissionHelper.canDrawOverlays(activity)) {
            // With overlay permission, the in-activity ball is not touched here.
            if (floatViewMode == STATE_FOREGROUND) {
                activity.innerFloatView.removeFloatView(activity)
            }

        }

    }

    /**
     * 切换后台模式
     * */
    fun onAppBackground(activity: StartBaseActivity) {
        // 后台时将界面中的悬浮球隐藏
        if (!OverlayPermissionHelper.canDrawOverlays(activity)) {
            if (floatViewMode == STATE_FOREGROUND) {
                // Hides the in-activity ball with View.GONE but passes the saved position so it
                // reappears in the same place.
                activity.innerFloatView.syncStatus(View.GONE, lastFloatLocation)
            }
        }
    }

    /**
     * ##判断当前终端用户点击的是否为悬浮球
     * */
    fun isFloatBallAction(action: ((isDown: Boolean) -> Unit)? = null) {
        // The click is consumed only when a mode is active and a handler is set; the callback gets
        // false when consumed and true otherwise.
        if (floatViewMode != 0 && clickHandler != null) {
            onBallClick()
            action?.invoke(false)
        } else {
            action?.invoke(true)
        }
    }

    /**
     * 悬浮球模式变化后的更新
     * 1）判断悬浮球的权限
     * 2）按模式添加或移除界面的悬浮球和全局的悬浮球
     */
    private fun onFloatModeChange(activity: StartBaseActivity?) {
        val appContext = applicationContext
        // Permission is checked against the application context, because activity may be null.
        val canDrawOverlays = OverlayPermissionHelper.canDrawOverlays(appContext)
        when (floatViewMode) {
            STATE_FOREGROUND -> {
                // Without a usable activity, the global ball is added only while exiting with
                // permission; with one, it uses the global ball if permitted and the in-activity
                // ball otherwise.
                if (activity == null || !activity.allowFloat()) {
                    if (ActivityStack.exiting && canDrawOverlays) {
                        globalFloatView.addFloatView(appContext, this)
                    }
                } else {
                    if (canDrawOverlays) {
                        globalFloatView.addFloatView(appContext, this)
                    } else {
                        activity.innerFloatView.addFloatView(activity, this)
                    }
                }
            }
            // 添加全局的悬浮球
            STATE_BACKGROUND -> {
                // The background ball appears only as a global overlay while the activity stack is
                // exiting.
                if (ActivityStack.exiting && canDrawOverlays) {
                    globalFloatView.addFloatView(appContext, this)
                }
            }
            // 0 is STATE_NONE and removes both balls; STATE_HIDDEN has no branch, so no views
            // change.
            0 -> {
                activity?.innerFloatView?.removeFloatView(activity)
                globalFloatView.removeFloatView(appContext)
            }
        }
    }


}
