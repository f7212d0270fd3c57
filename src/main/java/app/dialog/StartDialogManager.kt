/*
 * Runs dialogs one at a time on the main thread using two priority queues: one for TOP dialogs and
 * one for every other queued priority, each ordered by priority value and then arrival. show()
 * enqueues a dialog and starts display only when its queue was empty. showNextDialog() takes the
 * next entry once nothing blocking is showing. showDialog() records that entry as current and
 * shows it, or advances the queue if its activity is gone or show throws. TOP_INNER_DIALOG dialogs
 * bypass the queues, and unInit() clears both queues and dismisses the current dialogs.
 */
package app.dialog

import android.app.Activity
import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import com.tencent.start.base.dialog.StartDialog
import com.tencent.start.sdk.utils.BuglyUtils
import com.orhanobut.logger.Logger
import app.common.utils.MainThreadHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import java.util.Comparator
import java.util.PriorityQueue

class StartDialogManager : KoinComponent {

    companion object {
        const val TAG = "StartDialogComponent"
    }

    /**
     * 弹窗按优先级排序
     */
    private object DialogComparator : Comparator<StartDialog> {
        /**
         * Lower priority values sort first, and equal values fall back to arrival order; for
         * example, priority 3 with seq 5 against priority 3 with seq 2 gives 3, so seq 2 is polled
         * first.
         */
        override fun compare(a: StartDialog, b: StartDialog): Int {
            // 优先按优先级排序，再按排队顺序(index)排序
            return if (a.priority == b.priority) {
                // 优先级相同，看看排队顺序
                a.sequenceId - b.sequenceId
            } else {
                a.priority - b.priority
            }
        }
    }

    /**
     * Arrival counters used as tie breakers; each enqueue takes the current value and then
     * increments it, and unInit leaves them unchanged.
     */
    private var normalSequenceId = 0
    private var topSequenceId = 0
    private var comparator: Comparator<StartDialog> = DialogComparator
    /**
     * These hold the dialogs last handed to showDialog, and showNextDialog reads their isShowing
     * to decide whether another dialog may start.
     */
    private var currentDialog: StartDialog? = null
    private var currentTopDialog: StartDialog? = null
    /**
     * Both queues share the comparator, so poll returns the entry with the lowest priority value
     * and, among equals, the lowest sequenceId.
     */
    private var normalDialogQueue = PriorityQueue(10, comparator)
    private var topPriorityDialogQueue = PriorityQueue(10, comparator)

    /**
     * 初始化应用的弹窗管理器
     */
    fun init() {
        Logger.i("$TAG init: $this")
    }

    /**
     * 显示弹窗
     *
     * @see show
     */
    private fun showDialog(startDialog: StartDialog) {
        val context: Context = startDialog.context
        if (context is Activity) {
            // A finishing or destroyed activity cannot host the dialog, so it is dropped and the
            // same queue is advanced instead.
            if (context.isFinishing || context.isDestroyed) {
                Logger.w("$TAG showDialog activity[$context] is finished")
                showNextDialog(startDialog.dialogPriority)
                return
            }
        }
        // A failing show is logged and reported, not rethrown; the current (or current top)
        // dialog still points at it, but since it is not showing the next call can proceed.
        try {
            if (startDialog.dialogPriority == DialogPriority.TOP) currentTopDialog = startDialog else currentDialog = startDialog
            startDialog?.show()
        } catch (e: Throwable) {
            Logger.e("Error when showDialog ${e.message} $context")
            BuglyUtils.postCatchedException(e)
            showNextDialog(startDialog.dialogPriority)
        }
    }

    /**
     * 顺序显示Dialog <br></br>
     * 1. 如果当前没有Dialog显示，则直接显示 <br></br>
     * 2. 如果当前有Dialog显示，则暂存到队列
     *
     * @param dialog  准备要显示的弹窗
     */
    @Synchronized
    fun show(dialog: StartDialog) {

        // The activity theme's windowFullscreen attribute is read, and only a boolean true value
        // gives the dialog immersive fullscreen flags and a show listener that clears
        // FLAG_NOT_FOCUSABLE.
        val value = TypedValue()
        val typedArray = dialog.activity.theme.obtainStyledAttributes(intArrayOf(android.R.attr.windowFullscreen))
        typedArray.getValue(0, value)
        typedArray.recycle()
        if (value.type == TypedValue.TYPE_INT_BOOLEAN) {
            if (value.data != 0) {
                dialog.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                dialog.setOnShowListener {
                    dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                }
            }
        }

        val priority = dialog.priority
        // The integer priority is matched against enum ordinals; TOP_INNER_DIALOG is shown at once
        // and never stored as currentDialog or currentTopDialog, so it blocks no queued dialog.
        if (priority == DialogPriority.TOP_INNER_DIALOG.ordinal) {
            // 不进入队列，直接在主线程显示
            MainThreadHelper.runOnMainThread { dialog.show() }
        } else if (priority == DialogPriority.TOP.ordinal) {
            Logger.d("$TAG show top priority dialog.")
            // 顶级优先级，存到另外一个容器，优先显示
            if (topPriorityDialogQueue.contains(dialog)) {
                topPriorityDialogQueue.remove(dialog)
            }
            dialog.sequenceId = topSequenceId
            topPriorityDialogQueue.offer(dialog)
            Logger.d("$TAG top priority enqueue, sequenceId: $topSequenceId, queue size: ${topPriorityDialogQueue.size}}")
            topSequenceId++
            // 首个顶级优先级弹窗直接显示
            if (topPriorityDialogQueue.size == 1) {
                showNextDialog(dialog.dialogPriority)
            }
        } else {
            // 普通优先级
            if (normalDialogQueue.contains(dialog)) {
                normalDialogQueue.remove(dialog)
            }
            dialog.sequenceId = normalSequenceId
            normalDialogQueue.offer(dialog)
            Logger.d("$TAG enqueue, sequenceId: $normalSequenceId, queue size: ${normalDialogQueue.size}, thread id: ${Thread.currentThread()}")
            normalSequenceId++

            // 队列中第一个弹窗需要手动调用
            if (normalDialogQueue.size == 1) {
                showNextDialog(dialog.dialogPriority)
            }
        }
    }

    /**
     * 取消初始化弹窗管理器，清空队列并关闭当前弹窗
     */
    @Synchronized
    fun unInit() {
        Logger.d("$TAG unInit: $this")
        // Both queues are emptied and the current dialogs are dismissed and forgotten.
        normalDialogQueue.clear()
        currentDialog?.dismiss()
        currentDialog = null
        topPriorityDialogQueue.clear()
        currentTopDialog?.dismiss()
        currentTopDialog = null
    }

    /**
     * 显示下一个弹窗
     */
    @Synchronized
    fun showNextDialog(priority: DialogPriority) {
        // @Synchronized covers only launching the coroutine; the isShowing checks and the poll run
        // later on the main thread.
        GlobalScope.launch(Dispatchers.Main) {
            if (priority == DialogPriority.TOP_INNER_DIALOG) {
                // 不处理
            } else if (priority == DialogPriority.TOP) {
                // 顶级优先级弹窗
                Logger.i("$TAG showNextDialog cur dialog top : $currentTopDialog")
                // 判断当前是否有正在显示的弹窗
                if (currentTopDialog?.isShowing == true) {
                    Logger.i("$TAG showNextDialog top is showing, return.")
                    return@launch
                }
                // 优先显示顶级弹窗
                val size = topPriorityDialogQueue.size
                Logger.i("$TAG showNextDialog top , queue size: $size: $topPriorityDialogQueue")
                // With no TOP dialog waiting, control falls through to the normal queue; ONE
                // stands here for any non-TOP priority.
                if (size > 0) {
                    val startDialog = topPriorityDialogQueue.poll()
                    if (startDialog != null) {
                        Logger.i("$TAG showNextDialog，seq id = " + startDialog.sequenceId + ", dialog: " + startDialog)
                        showDialog(startDialog)
                    }
                } else {
                    Logger.i("$TAG show normal next Dialog")
                    showNextDialog(DialogPriority.ONE)
                }
            } else {
                Logger.i("$TAG showNextDialog cur dialog: $currentDialog")
                // 判断当前是否有正在显示的弹窗
                if (currentDialog?.isShowing == true) {
                    Logger.i("$TAG showNextDialog is showing, return.")
                    return@launch
                }
                if (currentTopDialog?.isShowing == true) {
                    Logger.i("$TAG showNextDialog is showing, return.")
                    return@launch
                }

                // 队列中查找下一个弹窗
                Logger.i("$TAG showNextDialog, queue size: $normalDialogQueue.size: ${normalDialogQueue.size}")
                val startDialog = normalDialogQueue.poll()
                if (startDialog != null) {
                    Logger.i("$TAG showNextDialog，seq id = " + startDialog.sequenceId + ", dialog: " + startDialog)
                    showDialog(startDialog)
                }
            }
        }

    }

}
