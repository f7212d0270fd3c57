/*
 * Posts a plain notification that opens its jump route when tapped and clears itself after the
 * tap; unlike the progress kind, it sets no delete intent.
 */
package app.notification.bar

import android.content.Context

/**
 * 通用通知栏类
 */
class SimpleNotificationBar(val context: Context) : BaseNotificationBar(context, CHANNEL_ID) {

    override fun getChannelName(): String = START_CHANNEL

    override fun createNotification(
        notificationIcon: Int,
        contentTitle: String,
        contentText: String,
        jumpRoute: String,
        notificationPriority: Int
    ) {
        super.createNotification(notificationIcon, contentTitle, contentText, jumpRoute, notificationPriority)
        getNotifyCompat().also {
            getBuilder().setContentIntent(createPendingIntent(context, jumpRoute))
            getBuilder().setAutoCancel(true)
            it.notify(getCurrentId(), getBuilder().build())
        }
    }

    override fun updateNotification(contentTitle: String, contentText: String, progress: Int?) {
        super.updateNotification(contentTitle, contentText, progress)
        // Runs on the calling thread and reuses the builder and id from createNotification. The
        // posted notification is replaced with the new title and text while keeping its icon and
        // tap intent.
        getNotifyCompat().also {
            getBuilder().setContentTitle(contentTitle)
            getBuilder().setContentText(contentText)
            it.notify(getCurrentId(), getBuilder().build())
        }
    }

    companion object {
        private const val TAG = "SimpleNotificationBar"
        private const val START_CHANNEL = "start"
        private const val CHANNEL_ID = "startId"
    }
}
