/*
 * Drives a launch-queue dialog and a floating view from queue data. setQueueData copies a
 * QueueData into fields and LiveData, and the observers that init registers on status and
 * queueCount turn those values into observable texts, colours, animations and button commands.
 * Status 2 shows the queueing state with a three-digit count. Status 3 starts a one-second Timer
 * that counts down from the timeout given by GameQueue and then pushes a final QueueData. Statuses
 * 4, 11, 12 and 13 switch the float view to an error look. init must run before data arrives,
 * since nothing reacts to status changes until its observers exist.
 */
package app.game.queue

import android.content.Context
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.R
import com.tencent.start.base.api.game.StartAPI
import ui.binding.DelegateCommand
import app.util.device.LiveDataUtils
import app.game.queue.impl.GameQueue
import app.report.stats.StatsReporter
import game.event.report.GameEventReporter
import app.codes.map.FloatViewManager
import com.tencent.start.game.queue.data.QueueData
import com.orhanobut.logger.Logger
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.util.Timer
import java.util.TimerTask
import kotlin.math.roundToLong

/**
 * 启动排队组件
 */
class LaunchQueueComponent constructor(val context: Context, private val startApi: StartAPI) :
    KoinComponent {

    /**
     * The two asset paths are the dialog animations for queueing and success; TAG prefixes some
     * log lines.
     */
    companion object {
        private const val TAG = "LaunchQueueComponent"
        private const val QUEUE_ING_ANIM_FILE = "anim/anim_queue_ing_normal.json"
        private const val QUEUE_SUCCESS_ANIM_FILE = "anim/anim_queue_success_normal.json"
    }

    /**
     * Holds the countdown Timer while status 3 is shown; null means no countdown runs, which
     * initSuccessCountDown relies on to avoid starting a second one.
     */
    private var successCountDownTimer: Timer? = null

    /** 成功返回时的倒计时*/
    private var countDownTimeVal: Long = 0

    /** 启动排队回调*/
    var userOperationCallback: GameQueueCallback? = null

    /** 排队数据中的时间值*/
    var queuePos: Long = 0

    /** 启动成功的请求返回的时间，用于计算倒计时*/
    var scheduleSuccessTs: Long = 0

    /** 当前排队状态*/
    private val status: MutableLiveData<Int> = MutableLiveData(0)

    /** 排队人数*/
    var queueCount: MutableLiveData<Int> = MutableLiveData(0)

    /** 账号类型*/
    var accType: MutableLiveData<Int> = MutableLiveData(0)

    /** 游戏id*/
    var gameId: String = ""

    /** 游戏实例id*/
    var gameInstanceId: String = ""

    /** 用户排队token*/
    var queueToken: String = ""

    /** 是否显示排队中动画*/
    @Suppress("MemberVisibilityCanBePrivate")
    val isAnimQueueVisible: ObservableBoolean = ObservableBoolean(true)

    /** 排队标题*/
    val queueTitleText: ObservableField<String?> = ObservableField("")

    /** 排队弹框底部按钮*/
    val queueDialogBtnCommand: ObservableField<DelegateCommand> = ObservableField()

    /** 底部按钮显示开关*/
    val mainBtnVisible: ObservableBoolean = ObservableBoolean(false)

    /** 底部按钮文本*/
    val mainDialogBtnText: ObservableField<String?> = ObservableField("")

    /** 底部按钮背景资源*/
    val mainDialogBtnBgRes: ObservableField<Int?> = ObservableField()

    /** 底部按钮间隔线*/
    val spacerVisible: ObservableBoolean = ObservableBoolean(false)

    /** 排队动画*/
    val animQueueFile: ObservableField<String?> = ObservableField("")

    /** 钻石用户图标*/
    val diamondTitleIcon: ObservableField<Boolean?> = ObservableField()

    /** 排队按钮文案*/
    val queueDialogBtnText: ObservableField<String?> = ObservableField()

    /** 排队按钮颜色*/
    val queueDialogBtnTextColorRes: ObservableField<Int?> = ObservableField()

    /** 排队按钮边框颜色*/
    val queueDialogBtnBorderColorRes: ObservableField<Int?> = ObservableField()

    /** 排队按钮背景资源*/
    val queueDialogBtnBgRes: ObservableField<Int?> = ObservableField()

    /** 排队进度区间的文本*/
    val queueIngIndex1: ObservableField<String> = ObservableField("0")
    /**
     * Together the three index fields hold the hundreds, tens and ones digits of the queue count,
     * starting as 0, 0, 1.
     */
    val queueIngIndex2: ObservableField<String> = ObservableField("0")
    val queueIngIndex3: ObservableField<String> = ObservableField("1")

    /** 排队倒计时区间文本*/
    val queueScsTime1: ObservableField<String?> = ObservableField()
    /**
     * Filled as hundreds, tens and ones digits of the remaining seconds by
     * setSuccessCountDownData.
     */
    val queueScsTime2: ObservableField<String?> = ObservableField()
    val queueScsTime3: ObservableField<String?> = ObservableField()

    /** 排队标题文本颜色*/
    val queueTitleColorRes: ObservableField<Int?> = ObservableField()

    /** 后台排队按钮事件*/
    val queueToBackgroundCommand: ObservableField<DelegateCommand?> = ObservableField()

    /** 取消排队命令*/
    val cancelQueueCommand: ObservableField<DelegateCommand?> = ObservableField()

    /** 排队取消按钮文本*/
    val queueCancelBtnText: ObservableField<String?> = ObservableField()

    /** 排队完成主按钮文案*/
    val queueFinishBtnText: ObservableField<String?> = ObservableField()

    /** 弹框内部按钮是否显示*/
    val queueDialogBtnVisible: ObservableBoolean = ObservableBoolean()

    /** 排队主按钮区域显示或隐藏*/
    val subBtnVisible: ObservableBoolean = ObservableBoolean()

    /** 当前是否排队中*/
    val inQueue: ObservableBoolean = ObservableBoolean()

    /**
     * Injected through Koin; the component writes the float view's title colour, texts, background
     * and animStatus here, alongside the dialog fields above.
     */
    val floatViewManager: FloatViewManager by inject()

    /**
     * Stops and drops the timer if one exists, so a later initSuccessCountDown can start fresh;
     * with no timer it does nothing.
     */
    private fun cancelSuccessCountDown() {
        successCountDownTimer?.let {
            Logger.i("GameQueue cancelSuccessCountDown")
            it.cancel()
            successCountDownTimer = null
        }
    }

    /**
     * Starts the status-3 countdown in whole seconds. Example: timeout 60, scheduleSuccessTs 100
     * and now 110 give 60 - 10 = 50 seconds left. A timestamp of 0 or less, or one in the future,
     * falls back to the full timeout. If more than the timeout has passed, the value goes
     * negative; the display clamps it to 0 and the first tick ends the countdown.
     */
    private fun initSuccessCountDown() {
        Logger.w("GameQueue initSuccessCountDown $successCountDownTimer")
        // 防止重复创建
        successCountDownTimer?.let { return }

        successCountDownTimer = Timer()

        val timeNow = System.currentTimeMillis() / 1000
        Logger.i("GameQueue initSuccessCountDown timeNow: $timeNow ,successTs: $scheduleSuccessTs")

        val diffValue = timeNow - scheduleSuccessTs

        // 1.use releaseAndGetTimeout
        countDownTimeVal = when {
            scheduleSuccessTs <= 0 -> GameQueue.releaseAndGetTimeout()
            diffValue < 0 -> GameQueue.releaseAndGetTimeout()
            else -> GameQueue.releaseAndGetTimeout() - diffValue
        }

        // 2.展示上状态
        setSuccessCountDownData()

        // 3.timer 循环时间
        successCountDownTimer?.schedule(object : TimerTask() {
            // Runs on the Timer's own thread once a second after a one-second delay, decrementing
            // first, so a start value of 50 shows 49 after the first tick.
            override fun run() {
                countDownTimeVal--
                Logger.d("LaunchQueueComponent ------>>>>initSuccessCountDown countDown: $countDownTimeVal")
                if (countDownTimeVal > 0) {
                    // 3.1。倒计时未结束
                    setSuccessCountDownData()
                } else {
                    // 4.timer 结束
                    Logger.i("LaunchQueueComponent initSuccessCountDown countDownTime: $countDownTimeVal")
                    // Cancelling first leaves successCountDownTimer null before setQueueData
                    // receives the fresh QueueData built from literal values, which overwrites
                    // every tracked field.
                    cancelSuccessCountDown()
                    // 5.倒计时结束刷新状态
                    setQueueData(QueueData(4, 0, 0))
                }
            }
        }, 1000, 1000)
    }

    /**
     * Clamps the remaining seconds into 0..timeout, then writes them as three digit strings, the
     * float view's text and its ring data. Example: 125 gives "1", "2", "5"; -3 shows 0; a value
     * above the timeout shows the timeout.
     */
    private fun setSuccessCountDownData() {
        val maxCountDown = GameQueue.releaseAndGetTimeout()

        val showCountDown =
            if (countDownTimeVal <= maxCountDown) {
                if (countDownTimeVal <= 0) 0 else countDownTimeVal
            } else {
                maxCountDown
            }

        floatViewManager.countDownValue = calcCountDownData(showCountDown)

        val num1 = showCountDown / 100
        val num2 = showCountDown % 100 / 10
        val num3 = showCountDown % 10

        queueScsTime1.set(num1.toString())
        queueScsTime2.set(num2.toString())
        queueScsTime3.set(num3.toString())

        floatViewManager.tvContentText.set(context.getString(R.string.queue_float_view_success_count_down , showCountDown))
    }

    /**
     * 计算圆圈动画的状态，包括百分比和动画剩余时间
     * @param leftCountDownTime 剩余时间
     * @return 第一个是已经过去的百分比，第二个是剩余的毫秒数
     */
    private fun calcCountDownData(leftCountDownTime: Long): Pair<Double, Long> {
        // Zero or less means the ring is full with no time left.
        if (leftCountDownTime <= 0) {
            return Pair(1.toDouble(), 0)
        }

        // Example with timeout 60 and 50 seconds left: 10/60 = 0.1666 rounds to 0.17, leftTime =
        // 0.83 × 60 = 49.8, so the result is (0.17, 49800). Because rounding happens first, the
        // returned milliseconds follow the rounded percentage rather than the raw seconds.
        val maxCountDown = GameQueue.releaseAndGetTimeout().toDouble()

        // 一定小于 1，即动画小于进度
        var percentage = (maxCountDown - leftCountDownTime) / maxCountDown
        // 转换为 0.## 的表示，即保留两位小数，可以兼顾计算
        percentage = (100 * percentage).roundToLong().toDouble() / 100
        // A remaining value above the timeout makes the fraction negative; it is raised to 0,
        // which returns the full timeout as remaining time.
        if (percentage <= 0) {
            percentage = 0.0
        }
        // 剩余的时间计算
        val leftTime = (1 - percentage) * maxCountDown
        return Pair(percentage, (1000 * leftTime).toLong())
    }

    /**
     * 目前所在的状态
     */
    fun getStatusValue(): Int = status.value!!

    /**
     * 是否在排队中
     */
    fun isInQueueStatus(): Boolean {
        // Status 4 counts as in queue alongside 2 and 3; every other value, including 0 and 1,
        // does not.
        return when (getStatusValue()) {
            2, 3, 4 -> true
            else -> false
        }
    }

    /**
     * Clears the queue identifiers and timestamp and moves status to 1. Through the init observer
     * this also cancels any countdown and sets the float view's animStatus to 0. gameId,
     * queueCount and accType keep their values.
     */
    fun resetStatus() {
        gameInstanceId = ""
        scheduleSuccessTs = 0
        queuePos = 0
        queueToken = ""
        LiveDataUtils.update(status, 1)
    }

    /**
     * Stores the callback and registers forever-observers, so it should run once: each call adds
     * another pair of observers, and nothing here removes them.
     */
    fun init(
        callback: GameQueueCallback,
        statusAction: (Int) -> Unit,
    ) {
        this.userOperationCallback = callback
        // 设置状态
        status.observeForever(object : Observer<Int> {
            override fun onChanged(t: Int?) {
                statusAction(t!!)
                // Any status other than 3 stops the countdown. Resources are set before the float
                // view, so for status 3 the countdown text written by initSuccessCountDown stays,
                // because updateFloatView's status-3 branch does not clear tvContentText.
                if (t != 3) cancelSuccessCountDown()
                setQueueResources(t)
                updateFloatView(t)
            }
        })
        // 监听排队人数变动
        queueCount.observeForever(object : Observer<Int?> {
            override fun onChanged(t: Int?) {
                // Counts over 999 are capped at the digits 9, 9, 9 and at 999 in the float text.
                if (t!! > 999) {
                    queueIngIndex1.set("9")
                    queueIngIndex2.set("9")
                    queueIngIndex3.set("9")
                    floatViewManager.animQueueFile.set(context.getString(R.string.queue_float_view_queueing,999))
                } else if (t > 0) {
                    // Splits the count into hundreds, tens and ones; for example, 47 gives "0",
                    // "4", "7". A count of 0 or below leaves the previous digits and text in
                    // place.
                    val num1 = t / 100
                    val num2 = t % 100 / 10
                    val num3 = t % 10
                    queueIngIndex1.set(num1.toString())
                    queueIngIndex2.set(num2.toString())
                    queueIngIndex3.set(num3.toString())
                    floatViewManager.animQueueFile.set(context.getString(R.string.queue_float_view_queueing,t))
                }
            }
        })
    }

    /**
     * 设置排队数据
     */
    fun setQueueData(queueData: QueueData) {
        Logger.i("$TAG setQueueData queueData is $queueData")
        // The plain fields are copied before any LiveData is updated, so observers see the new
        // queuePos, token and timestamp; initSuccessCountDown reads scheduleSuccessTs when status
        // turns 3.
        queuePos = queueData.queuePos
        gameId = queueData.gameId
        gameInstanceId = queueData.gameInstanceId
        scheduleSuccessTs = queueData.scheduleSuccessTs
        queueToken = queueData.queueToken
        LiveDataUtils.update(queueCount, queueData.queueCount)
        // accType is written before status because the status observer's dialog setup reads
        // accType.value; the previous value is kept so a change can be reported.
        val oldAccType = accType.value
        LiveDataUtils.update(accType, queueData.accType)
        LiveDataUtils.update(status, queueData.status)
        // Reports only on an actual change; the starting 0 against an incoming 0 reports nothing.
        if (oldAccType != queueData.accType) {
            StatsReporter.reportGameTagChannel(0, queueData.accType)
        }
    }

    /**
     * Only statuses 2 and 3 rebuild the dialog; any other status leaves the last dialog fields as
     * they were, while updateFloatView handles the float view.
     */
    private fun setQueueResources(status: Int) {
        Logger.i("$TAG setQueueResources status is $status")
        if (status == 2) {
            animQueueFile.set(QUEUE_ING_ANIM_FILE)
            spacerVisible.set(true)
            isAnimQueueVisible.set(true)
            queueTitleText.set(context.getString(R.string.now_in_queue))
            queueDialogBtnVisible.set(true)
            queueCancelBtnText.set(context.getString(R.string.quit_queue))
            subBtnVisible.set(false)
            inQueue.set(true)
            updateDialogByUserType(true)
            // The command reads accType and status when clicked, not when created, so it passes
            // the values current at that moment.
            cancelQueueCommand.set(DelegateCommand {
                userOperationCallback?.onQueueUpdate(
                    accType.value ?: 0,
                    this.status.value ?: 0
                )
            })
            floatViewManager.tvContentText.set("")
        } else if (status == 3) {
            animQueueFile.set(QUEUE_SUCCESS_ANIM_FILE)
            spacerVisible.set(true)
            isAnimQueueVisible.set(false)
            queueTitleText.set(context.getString(R.string.queue_enter_title))
            queueDialogBtnVisible.set(false)
            subBtnVisible.set(true)
            queueFinishBtnText.set(context.getString(R.string.queue_finish_start_game))
            inQueue.set(false)
            updateDialogByUserType(false)
            // Repeated status-3 updates reach this call each time; the timer guard keeps a single
            // countdown running.
            initSuccessCountDown()
            GameEventReporter.reportChannelShown(accType.value ?: 0)
        }
    }

    /**
     * Sets the default main button first, then overrides it by account type. With accType 6 the
     * dialog uses accent colours, the main button hides while queueing, and the dialog button
     * always calls onQueueStart. Other types use black text. While queueing, the main button shows
     * the continue-queue text on a different background and the dialog button calls onQueueEnd;
     * after success it calls onQueueStart.
     */
    private fun updateDialogByUserType(isQueue: Boolean) {
        mainBtnVisible.set(true)
        mainDialogBtnText.set(context.getString(R.string.queue_finish_start_game))
        mainDialogBtnBgRes.set(R.drawable.btn_rect_gradient_positive)
        if (accType.value == 6) {
            diamondTitleIcon.set(true)
            queueTitleColorRes.set(R.color.accent_color)
            queueDialogBtnText.set(context.getString(R.string.diamond_queue))
            queueDialogBtnTextColorRes.set(R.color.accent_color)
            queueDialogBtnBorderColorRes.set(R.color.accent_color)
            queueDialogBtnBgRes.set(R.drawable.shape_calendar_bg)
            mainBtnVisible.set(!isQueue)
            queueDialogBtnCommand.set(DelegateCommand {
                userOperationCallback?.onQueueStart()
                GameEventReporter.reportClickChannel(1, accType.value ?: 0)
            })
        } else {
            diamondTitleIcon.set(false)
            queueTitleColorRes.set(R.color.black)
            queueDialogBtnText.set(context.getString(R.string.normal_queue))
            queueDialogBtnTextColorRes.set(R.color.black)
            queueDialogBtnBorderColorRes.set(R.color.accent_color)
            queueDialogBtnBgRes.set(R.drawable.shape_calendar_bg)
            if (isQueue) {
                mainDialogBtnText.set(context.getString(R.string.continue_queue_btn))
                mainDialogBtnBgRes.set(R.drawable.btn_rect_gradient_positive_business)
                queueDialogBtnCommand.set(DelegateCommand {
                    userOperationCallback?.onQueueEnd()
                    GameEventReporter.reportChannelTap(accType.value ?: 0)
                })
            } else {
                queueDialogBtnCommand.set(DelegateCommand {
                    userOperationCallback?.onQueueStart()
                    GameEventReporter.reportClickChannel(1, accType.value ?: 0)
                })
            }
        }
    }

    /**
     * Maps status to the float view's look and animStatus: 1 while queueing, 2 on success, and 0
     * for all other statuses. The float view's animQueueFile receives display strings here, not
     * animation paths.
     */
    private fun updateFloatView(status: Int) {
        when (status) {
            2 -> {
                floatViewManager.tvTitleColor.set(R.color.white_60)
                floatViewManager.tvContentText.set("")
                floatViewManager.bgResId.set(R.drawable.shape_float_view_free_user)
                LiveDataUtils.update(floatViewManager.animStatus, 1)
            }
            3 -> {
                floatViewManager.tvTitleColor.set(R.color.queue_circle_text_success_free)
                floatViewManager.animQueueFile.set(context.getString(R.string.queue_success))
                floatViewManager.bgResId.set(R.drawable.shape_float_view_free_user)
                LiveDataUtils.update(floatViewManager.animStatus, 2)
            }
            // 异常
            4, 11 -> {
                // Statuses 4 and 11 share the timeout text and 12 and 13 the exception text; both
                // pairs clear the content line and use the exception background.
                floatViewManager.tvTitleColor.set(R.color.queue_circle_bg_exception)
                floatViewManager.animQueueFile.set(context.getString(R.string.queue_timeout))
                floatViewManager.tvContentText.set("")
                floatViewManager.bgResId.set(R.drawable.shape_float_view_exception)
                LiveDataUtils.update(floatViewManager.animStatus, 0)
            }
            12, 13 -> {
                floatViewManager.tvTitleColor.set(R.color.queue_circle_bg_exception)
                floatViewManager.animQueueFile.set(context.getString(R.string.queue_exception))
                floatViewManager.tvContentText.set("")
                floatViewManager.bgResId.set(R.drawable.shape_float_view_exception)
                LiveDataUtils.update(floatViewManager.animStatus, 0)
            }
            else -> LiveDataUtils.update(floatViewManager.animStatus, 0)
        }
    }

}
