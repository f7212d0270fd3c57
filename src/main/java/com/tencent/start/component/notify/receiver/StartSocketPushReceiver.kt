package com.tencent.start.component.notify.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.util.Logger2

/**
 * Taps on the app's notifications: the notification's jumpRoute (a start:// link) goes to the
 * app's own VIEW handler of that link (NavigateActivity), which opens it in the running app or through the splash screen; a
 * notification without a route brings the app to the front.
 */
class StartSocketPushReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val jumpRoute = intent.getStringExtra("jumpRoute")
        Logger2.info("StartSocketPushReceiver onReceive jumpRoute=$jumpRoute")
        val target = if (jumpRoute.isNullOrEmpty()) {
            context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        } else {
            Intent(Intent.ACTION_VIEW, Uri.parse(jumpRoute)).setPackage(context.packageName)
        }
        target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(target)
    }
}
