/*
 * Keeps the shared state of one posted notification: a single builder, the compat manager and a
 * lazily drawn id. Subclasses call createNotification here first. It makes sure the channel exists
 * on Android 8.0 and later, and fills in title, text, icon and priority. The subclass then adds
 * intents and posts. Later updates rebuild the same builder under the same id, so they replace
 * what is shown.
 */
package app.notification.bar

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.tencent.start.component.notify.receiver.StartRemoveReceiver
import com.tencent.start.component.notify.receiver.StartSocketPushReceiver
import app.util.Logger2
import java.util.Random

abstract class BaseNotificationBar(context: Context, private val channelId: String) {

    /**
     * Mutated in place, so settings made at creation stay in every later rebuild.
     */
    private val builder = NotificationCompat.Builder(context, channelId)

    private val notifyCompat = NotificationManagerCompat.from(context)

    /**
     * Null until getCurrentId first runs, then fixed for this object's life; notify, cancel and
     * both PendingIntents use it.
     */
    private var notificationId: Int? = null

    protected fun getBuilder() = builder

    protected fun  getNotifyCompat() = notifyCompat

    // android 8.0 以上才有
    @RequiresApi(Build.VERSION_CODES.O)
    private fun getDefaultChannel(): NotificationChannel {
        val notificationChannel = NotificationChannel(channelId, getChannelName(), NotificationManager.IMPORTANCE_DEFAULT).also {
            it.enableLights(false)
            it.enableVibration(false)
            it.setSound(null, null)
        }
        return notificationChannel
    }

    /**
     * Returns the given channel, or a silent default with no lights, vibration or sound.
     * createNotification passes nothing, so a subclass overrides this to use another channel.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    open fun getNotificationChannel(channel: NotificationChannel? = null) = channel ?: getDefaultChannel()

    open fun getCurrentId(): Int {
        if (notificationId == null) {
            notificationId = Random().nextInt(NOTIFICATION_ID_BOUND)
        }
        return notificationId!!
    }

    abstract fun getChannelName(): String

    open fun createNotification(
        notificationIcon: Int,
        contentTitle: String,
        contentText: String,
        jumpRoute: String,
        notificationPriority: Int = NotificationCompat.PRIORITY_DEFAULT
    ) {
        Logger2.log("BaseNotificationBar , createNotification")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getNotifyCompat().createNotificationChannel(getNotificationChannel())
        }
        // Fills the builder only; posting is left to the subclass.
        getBuilder().let {
            it.setContentTitle(contentTitle)
            it.setContentText(contentText)
            it.setSmallIcon(notificationIcon)
            it.priority = notificationPriority
        }
    }

    open fun updateNotification(contentTitle: String, contentText: String, progress: Int? = null) {}

    open fun deleteNotification() {
        // Null means no id was ever drawn, so nothing was posted under one.
        if(notificationId != null) {
            getNotifyCompat().cancel(notificationId!!)
        }
    }

    // 创建通知跳转意图
    @SuppressLint("UnspecifiedImmutableFlag")
    protected fun createPendingIntent(context: Context, jumpRoute: String): PendingIntent {
        val intent = Intent().apply {
            component = ComponentName(context, StartSocketPushReceiver::class.java)
            putExtra("jumpRoute", jumpRoute)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }

        // The id doubles as request code, and FLAG_UPDATE_CURRENT makes a repeat call replace the
        // extras of the existing PendingIntent.
        return PendingIntent.getBroadcast(context, getCurrentId(), intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    protected fun createDeleteIntent(context: Context): PendingIntent {
        val intent = Intent().apply {
            component = ComponentName(context, StartRemoveReceiver::class.java)
            putExtra("removeId", getCurrentId())
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        // Same request code as the content intent, but the different component keeps the two
        // PendingIntents apart.
        return PendingIntent.getBroadcast(context, getCurrentId(), intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    protected companion object {
        // notificationId是一上限为80000的随机数字
        const val NOTIFICATION_ID_BOUND = 80000
    }
}
