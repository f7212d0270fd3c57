package app.game.queue

import app.ui.binding.LaunchQueueBinding
import app.queue.service.GameQueueRequest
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

/**
 * Runs the launch queue: shows the queue dialog on the launch page, takes the queue info the
 * server pushes (game_queue_info) into LaunchQueueComponent, and tells the launch page through
 * EventGameQueueDialog when the queue starts, fails, succeeds or is left.
 */
class LaunchQueueManager(
    private val startApi: StartAPI,
    private val userAuthManager: UserAuthManager,
    private val component: LaunchQueueComponent
) : GameQueueCallback {

    companion object {
        private const val TAG = "LaunchQueueManager"
    }

    private val request = GameQueueRequest()
    private var queueDialog: SimpleDialog? = null
    private var initialized = false

    private fun ensureInit() {
        if (initialized) return
        initialized = true
        component.init(this) { status ->
            when (status) {
                // 排队成功：继续启动
                3 -> post(3)
                // 排队异常或超时
                4, 11 -> post(2)
            }
        }
    }

    /** Shows the queue dialog over the launch page and asks the server for the queue state. */
    fun showQueueDialog(activity: StartBaseActivity) {
        ensureInit()
        queueDialog?.dismiss()
        component.resetStatus()
        val dialog = SimpleDialog(activity, R.style.MainDialogTheme, R.layout.layout_launch_queue, activity.startDialogManager)
        dialog.setCancelable(false)
        queueDialog = dialog
        (dialog.showDialog() as? LaunchQueueBinding)?.apply {
            setViewModel(component)
            setLifecycleOwner(activity)
        }
        queryQueueInfo()
    }

    /** A game_queue_info command: the queue changed on the server, so its state is read again. */
    fun onReceiveGameQueueInfo(data: String?) {
        Logger.i("$TAG onReceiveGameQueueInfo $data")
        ensureInit()
        queryQueueInfo()
    }

    private fun queryQueueInfo() {
        GlobalScope.launch(Dispatchers.IO) {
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

    override fun onQueueStart() {
        post(1)
    }

    override fun onQueueUpdate(pos: Int, category: Int) {
        Logger.i("$TAG onQueueUpdate pos: $pos, category: $category")
    }

    /** The user leaves the queue: the server is told and the launch page closes. */
    override fun onQueueEnd() {
        GlobalScope.launch(Dispatchers.IO) {
            request.quitGameQueue(userAuthManager.getToken())
        }
        post(4)
    }

    private fun post(eventType: Int) {
        if (eventType != 1) {
            queueDialog?.dismiss()
            queueDialog = null
        }
        EventBus.getDefault().post(EventGameQueueDialog(eventType))
    }
}
