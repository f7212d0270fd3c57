package app.game.queue

import app.codes.map.FloatBallClickHandler
import app.codes.map.FloatViewManager
import app.ui.binding.LaunchQueueBinding
import app.queue.service.GameQueueRequest
import app.common.utils.MainThreadHelper
import com.orhanobut.logger.Logger
import com.tencent.start.R
import com.tencent.start.base.api.game.StartAPI
import com.tencent.start.base.common.view.SimpleDialog
import com.tencent.start.event.EventGameQueueDialog
import com.tencent.start.manager.UserAuthManager
import com.tencent.start.ui.StartBaseActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.lang.ref.WeakReference

/**
 * Runs the launch queue: shows the queue dialog on the launch page, takes the queue info the
 * server pushes (game_queue_info) into LaunchQueueComponent, and tells the launch page through
 * EventGameQueueDialog when the queue starts, fails, succeeds or is left. While the user queues,
 * the float ball (FloatViewManager) shows the queue where pages allow it; it goes when the queue ends.
 */
class LaunchQueueManager(
    private val startApi: StartAPI,
    private val userAuthManager: UserAuthManager,
    private val component: LaunchQueueComponent
) : GameQueueCallback, FloatBallClickHandler, KoinComponent {

    companion object {
        private const val TAG = "LaunchQueueManager"
    }

    private val request = GameQueueRequest()
    private var queueDialog: SimpleDialog? = null
    private var initialized = false
    private var page: WeakReference<StartBaseActivity>? = null
    private val floatViewManager: FloatViewManager by inject()
    /** Queue queries run one at a time, in the order they are asked, so the newest answer is applied last. */
    private val queryDispatcher = Dispatchers.IO.limitedParallelism(1)

    private fun ensureInit() {
        if (initialized) return
        initialized = true
        component.init(this) { status ->
            // 排队异常或超时（成功后倒计时结束未开始游戏也是4）
            if (status == 4 || status == 11) post(2)
        }
    }

    /** Shows the queue dialog over the launch page and asks the server for the queue state. */
    fun showQueueDialog(activity: StartBaseActivity) {
        ensureInit()
        component.resetStatus()
        openDialog(activity)
        // while queuing, the float ball shows the queue once the user leaves the app
        floatViewManager.clickHandler = this
        floatViewManager.onStateChange(FloatViewManager.REASON_DEFAULT, activity)
        queryQueueInfo()
        post(1)
    }

    private fun openDialog(activity: StartBaseActivity) {
        page = WeakReference(activity)
        queueDialog?.dismiss()
        val dialog = SimpleDialog(activity, R.style.MainDialogTheme, R.layout.layout_launch_queue, activity.startDialogManager)
        dialog.setCancelable(false)
        queueDialog = dialog
        (dialog.showDialog() as? LaunchQueueBinding)?.apply {
            setViewModel(component)
            setLifecycleOwner(activity)
        }
    }

    /** A game_queue_info command: the queue changed on the server, so its state is read again. */
    fun onReceiveGameQueueInfo(data: String?) {
        Logger.i("$TAG onReceiveGameQueueInfo $data")
        // the command comes on the engine's thread; the component observes its status on the main one
        MainThreadHelper.runOnMainThread { ensureInit() }
        queryQueueInfo()
    }

    private fun queryQueueInfo() {
        GlobalScope.launch(queryDispatcher) {
            val token = userAuthManager.getToken()
            request.queryGameQueueInfo(token) { data, retCode, errCode, subErrCode ->
                if (data != null) {
                    component.setQueueData(data)
                } else {
                    Logger.w("$TAG queryQueueInfo failed $retCode-$errCode-$subErrCode")
                }
            }
        }
    }

    /**
     * The dialog's main button: once the machine is allocated (status 3) it starts the game and
     * the launch goes on; before that it starts queuing.
     */
    override fun onQueueStart() {
        post(if (component.getStatusValue() == 3) 3 else 1)
    }

    /** The dialog's quit button (it passes the account type and status): the user leaves the queue. */
    override fun onQueueUpdate(pos: Int, category: Int) {
        Logger.i("$TAG quit queue [$pos][$category]")
        quitQueue()
    }

    /** "Continue queuing": the dialog goes away and the queue goes on. */
    override fun onQueueEnd() {
        queueDialog?.dismiss()
        queueDialog = null
    }

    /** The float ball was tapped in the app: the queue dialog shows again on the launch page. */
    override fun onBallClick() {
        page?.get()?.takeUnless { it.isFinishing || queueDialog != null }?.let { openDialog(it) }
    }

    /** A page that may hold the ball went away: if it was the launch page, its dialog went with it. */
    override fun onForegroundConclude() {
        if (page?.get()?.isFinishing != false) queueDialog = null
    }

    override fun onBallClickReport() {
        Logger.i("$TAG float ball tapped outside the app")
    }

    /** Leaves the queue: the server is told and the launch page closes. */
    fun quitQueue() {
        GlobalScope.launch(Dispatchers.IO) {
            request.quitGameQueue(userAuthManager.getToken())
            component.resetStatus()
        }
        post(4)
    }

    private fun post(eventType: Int) {
        if (eventType != 1) {
            queueDialog?.dismiss()
            queueDialog = null
            floatViewManager.onStateChange(null, page?.get())
        }
        EventBus.getDefault().post(EventGameQueueDialog(eventType))
        // once the game starts, the queue is over: its status and success countdown end with it (a quit ends them once the server is told)
        if (eventType == 3) component.resetStatus()
    }
}
