package com.tencent.start.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import app.util.Logger2
import com.tencent.start.R

/**
 * Keeps the process in the foreground while a cloud PC runs and the app is in the background.
 * StartServiceManager sends ACTION_UPDATE_INFO to start it (or refresh its notification) and
 * ACTION_STOP_SERVICE to end it.
 */
class StartForegroundService : Service() {

    companion object {
        const val ACTION_UPDATE_INFO = "com.tencent.start.service.action.UPDATE_INFO"
        const val ACTION_STOP_SERVICE = "com.tencent.start.service.action.STOP_SERVICE"
        private const val CHANNEL_ID = "start_foreground_service"
        private const val NOTIFICATION_ID = 80001
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger2.info("StartForegroundService onStartCommand action=${intent?.action}")
        when (intent?.action) {
            ACTION_STOP_SERVICE -> {
                // The stop also arrives through startForegroundService, which must be answered by
                // startForeground before the service may end.
                startForeground(NOTIFICATION_ID, buildNotification())
                stopForeground(true)
                stopSelf()
                return START_NOT_STICKY
            }
            else -> startForeground(NOTIFICATION_ID, buildNotification())
        }
        return START_NOT_STICKY
    }

    private fun buildNotification() = NotificationCompat.Builder(this, CHANNEL_ID).let { builder ->
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW
            )
            getSystemService(NotificationManager::class.java)?.createNotificationChannel(channel)
        }
        val launch = packageManager.getLaunchIntentForPackage(packageName)
        builder.setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(getString(R.string.foreground_service_running))
            .setOngoing(true)
        launch?.let {
            builder.setContentIntent(
                PendingIntent.getActivity(this, 0, it, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            )
        }
        builder.build()
    }
}
