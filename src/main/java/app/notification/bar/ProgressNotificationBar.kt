/*
 * Posts a notification with a progress bar out of 100 and updates it on a background worker.
 * createNotification posts it at 0 with tap, delete and auto-cancel set. Each updateNotification
 * call queues a rebuild of the same shared builder under the same id, so updates replace the
 * posted notification in the order they were made.
 */
package app.notification.bar

import android.content.Context
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * 发送进度通知栏
 *
 *
 * 进度模式
 *
 */
class ProgressNotificationBar(val context: Context) : BaseNotificationBar(context, CHANNEL_ID) {

    // 使用子线程来更新通知栏
    private val singleThreadExecutor = ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, LinkedBlockingQueue<Runnable>())

    override fun getChannelName(): String = TYPE_PROGRESS
    override fun createNotification(
        notificationIcon: Int,
        contentTitle: String,
        contentText: String,
        jumpRoute: String,
        notificationPriority: Int
    ) {
        super.createNotification(notificationIcon, contentTitle, contentText, jumpRoute, notificationPriority)
        getNotifyCompat().also {
            getBuilder().setProgress(MAX_PROGRESS, PROGRESS_START, false)
            getBuilder().setContentIntent(createPendingIntent(context, jumpRoute))
            getBuilder().setDeleteIntent(createDeleteIntent(context))
            getBuilder().setAutoCancel(true)
            it.notify(getCurrentId(), getBuilder().build())
        }
    }

    override fun updateNotification(contentTitle: String, contentText: String, progress: Int?) {
        super.updateNotification(contentTitle, contentText, progress)
        // With at most one thread and an unbounded queue, queued updates run one at a time in call
        // order; the thread is dropped as soon as it goes idle.
        singleThreadExecutor.execute(object : Runnable{

            override fun run() {
                // A null progress queues a task that does nothing.
                progress?.run {
                    getBuilder().setContentTitle(contentTitle)
                    // At 100, setting max and progress to 0 takes the bar away and the text shows
                    // without a percentage. A progress of 42 instead shows the text followed by
                    // "42 %" and a bar at 42 of 100.
                    if(progress != 100) {
                        getBuilder().setContentText("$contentText $progress %")
                        getBuilder().setProgress(MAX_PROGRESS, progress, false)
                    } else {
                        getBuilder().setProgress(PROGRESS_START, PROGRESS_START, false)
                        getBuilder().setContentText(contentText)
                    }
                    getNotifyCompat().notify(getCurrentId(), getBuilder().build())
                }
            }
        })
    }

    companion object {
        private const val MAX_PROGRESS = 100
        private const val PROGRESS_START = 0

        private const val CHANNEL_ID = "progressId"
        private const val TYPE_PROGRESS = "progress"
    }
}
