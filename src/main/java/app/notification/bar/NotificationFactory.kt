/*
 * Hands out a new notification bar of the requested kind, or null when the app may not post
 * notifications. Callers must check for null before use, and each call gets its own instance with
 * its own id.
 */
package app.notification.bar

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import app.util.Logger2

object NotificationFactory {

    /**
     * 是否开启通知栏权限
     */
    private fun isNotificationEnabled(context: Context) = try {
        // Any exception from the check counts as disabled, so the factory returns null instead of
        // throwing.
        NotificationManagerCompat.from(context).areNotificationsEnabled()
    } catch (e: Exception) {
        false
    }

    private fun newInstance(context: Context, type: NotificationType) = when (type) {
        NotificationType.SIMPLE -> SimpleNotificationBar(context)
        NotificationType.PROGRESS -> ProgressNotificationBar(context)
    }

    fun getNotificationBar(context: Context, type: NotificationType) =
        if (isNotificationEnabled(context)) newInstance(context, type) else {
            Logger2.log("NotificationFactory getNotificationBar notification disabled")
            null
        }
}
