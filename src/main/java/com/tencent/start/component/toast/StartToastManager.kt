/*
 * Queues Popup toasts in a priority queue and shows them one at a time on rootView, each for the
 * milliseconds its getMarginTop() returns. init must run first to supply the activity and root
 * view, and it registers an observer whose ON_DESTROY calls unInit. enqueue either hands a
 * TYPE_CUSTOM toast straight to ToastManager, or stamps the toast with a sequence number and
 * queues it. The first toast added to an empty, idle queue starts a show on the main thread. From
 * then on, each dismiss timer posted through toastHandler polls and shows the next toast, and the
 * chain stops when the queue is empty.
 */
package com.tencent.start.component.toast

import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.tencent.start.R
import com.tencent.start.baselayout.utils.WeakHandler
import app.toast.ToastBuilder
import app.game.popup.ToastManager
import com.tencent.start.ui.StartBaseActivity
import ui.popup.MessageData
import ui.popup.Popup
import app.util.Logger2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.Comparator
import java.util.PriorityQueue

/**
 * Toast排队展示，按照Toast设置的显示时间依次弹出
 */
class StartToastManager {

    // Toast是否正在显示
    private val isShowing: Boolean
        get() = curToast != null

    // 主Activity引用
    private var context: StartBaseActivity? = null
    // 根View
    private var rootView: ViewGroup? = null
    // 记录当前正在显示的Toast
    @Volatile private var curToast: Popup? = null
    // Activity生命周期监听
    private val toastLifecycleObserver = ToastLifecycleObserver()
    // 通过handle控制Toast时间
    private val toastHandler = WeakHandler()
    // Toast comparator
    private var comparator: Comparator<Popup> = ToastComparator
    // 优先级队列
    private var toastQueue: PriorityQueue<Popup> = PriorityQueue(10, comparator)
    // 记录当前Toast的队列顺序（创建一个递增的序列号）
    private var sequenceId = 0

    inner class ToastLifecycleObserver : LifecycleObserver {
        @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            // Runs unInit when the activity is destroyed, which cancels the pending dismiss timer
            // and empties the queue.
            unInit()
        }
    }

    /**
     * Call this before any toast is enqueued, because show and handlePriority dereference context
     * and rootView with !!.
     */
    fun init(context: StartBaseActivity, rootView: ViewGroup) {
        Logger2.i("$TAG init")
        context.lifecycle.addObserver(toastLifecycleObserver)
        this.context = context
        this.rootView = rootView
    }

    /**
     * Locks the queue because enqueue may run on another thread. Returns null when the queue is
     * empty, and that null ends the show chain.
     */
    private fun getNextShowToast(): Popup? {
        synchronized(toastQueue) {
            return toastQueue.poll()
        }
    }

    /**
     * Returns true only when getHeight() equals TYPE_CUSTOM, after building a toast from
     * layout_custom_toast with getTag() as its message and passing it to ToastManager. Every other
     * type returns false and goes through the local queue.
     */
    private fun handlePriority(toast: Popup): Boolean {
        when (toast.getHeight()) {
            TYPE_CUSTOM -> {
                val builder = ToastBuilder(context!!, R.layout.layout_custom_toast, 1, 80)
                builder.setMessage(toast.getTag())
                ToastManager.add(builder.build())
            }
            else -> {
                return false
            }
        }
        return true
    }

    fun show(message: MessageData) {
        enqueue(StartToast(message))
    }

    fun enqueue(toast: Popup) {
        // 先看看是否需要高优显示，如果需要则不需要走本地队列显示
        if (handlePriority(toast)) {
            return
        }
        synchronized(toastQueue) {
            // 设置Toast在队列内的顺序
            toast.setAnimationStyle(sequenceId++)
            toastQueue.add(toast)
            Logger2.i("$TAG enqueue, sequenceId: $sequenceId, queue size: ${toastQueue.size}, thread id: ${Thread.currentThread()}")

            // 加入第一个通知时直接在主线程中展示，展示完直接从队列中取下一个元素；正在显示时由其超时取下一个
            if (toastQueue.size == 1 && !isShowing) {
                // 使用Dispatchers.Main，保证show在主线程中运行
                GlobalScope.launch(Dispatchers.Main) {
                    Logger2.i("$TAG first show, get next toast, queue size: ${toastQueue.size}, thread id: ${Thread.currentThread()}.")
                    show(getNextShowToast())
                }
            }
        }
    }

    /**
     * Shows a polled toast only when its isShowing() is true. In that case it first dismisses any
     * current toast without chaining, then shows this one and schedules dismiss(true) after
     * getMarginTop() milliseconds. Otherwise it moves on to the next queued toast. A null toast
     * does nothing.
     */
    private fun show(toast: Popup?) {
        toast?.let {
            if (it.isShowing()) {
                dismiss(false)
                it.show(rootView!!, context!!)
                curToast = it
                toastHandler.postDelayed({ dismiss(true) }, it.getMarginTop().toLong())
            } else {
                Logger2.i("$TAG can not show, get next toast, queue size: ${toastQueue.size}, thread id: ${Thread.currentThread()}.")
                show(getNextShowToast())
            }
        }
    }

    // 清理所有资源
    fun unInit() {
        // Removes the pending dismiss callback before clearing the queue, so no timer fires
        // afterwards to poll for another toast. The context and rootView references are kept.
        Logger2.i("$TAG unInit")
        // 清除所有Toast
        toastHandler.removeCallbacksAndMessages(null)
        synchronized(toastQueue) {
            toastQueue.clear()
        }
        curToast = null
        context?.lifecycle?.removeObserver(toastLifecycleObserver)
    }

    /**
     * needGetNextToast is false when show replaces a toast itself. It is true when the timer
     * fires, so the next queued toast follows the one just closed.
     */
    private fun dismiss(needGetNextToast: Boolean) {
        curToast?.dismiss()
        curToast = null
        if (needGetNextToast) {
            Logger2.i("$TAG dismiss, get next toast, queue size: ${toastQueue.size}, thread id: ${Thread.currentThread()}.")
            show(getNextShowToast())
        }
    }

    /**
     * Higher height comes out first, and equal heights fall back to the lower queue order (animationStyle) first. For
     * example, with heights 10 and 11, the 11 is polled first.
     */
    private object ToastComparator : Comparator<Popup> {
        override fun compare(x: Popup, y: Popup): Int {
            return if (x.getHeight() == y.getHeight()) {
                x.getAnimationStyle() - y.getAnimationStyle()
            } else {
                y.getHeight() - x.getHeight() // priority high numValue high
            }
        }
    }

    companion object {
        const val TAG = "StartToastComponent"

        /**
         * Only TYPE_CUSTOM skips the queue in handlePriority. The other types are ordered by
         * ToastComparator.
         */
        const val TYPE_CUSTOM = 9 // custom
        const val TYPE_TEXT = 10
        const val TYPE_LOADING = 11

        // 短时间显示
        const val SHORT_DURATION = 2000
        // 长时间显示
        const val LONG_DURATION = 3500
    }

}
