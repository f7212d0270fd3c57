package com.tencent.start.component.notify.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import app.util.Logger2

/**
 * A notification was swiped away: removeId names it, and it is cancelled so that no later
 * update of the same bar brings it back.
 */
class StartRemoveReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val removeId = intent.getIntExtra("removeId", -1)
        Logger2.info("StartRemoveReceiver onReceive removeId=$removeId")
        if (removeId != -1) {
            NotificationManagerCompat.from(context).cancel(removeId)
        }
    }
}
