package com.tencent.start.common.extension

import android.content.Context
import app.game.popup.ToastManager
import app.toast.ToastBuilder
import app.util.Logger2
import com.tencent.start.R
import com.tencent.start.component.toast.StartToastManager
import com.tencent.start.ui.StartBaseActivity
import ui.popup.MessageData

/**
 * Shows a short text: in a StartBaseActivity through its toast queue, elsewhere as a system
 * toast that replaces the previous one.
 */
fun Context.startToast(message: String) {
    if (this is StartBaseActivity) {
        startToastManager.show(MessageData(message, duration = StartToastManager.SHORT_DURATION, type = StartToastManager.TYPE_TEXT))
        return
    }
    ToastManager.add(ToastBuilder(this, R.layout.layout_custom_toast).setMessage(message).build())
}

fun Context.startToast(messageRes: Int) {
    try {
        startToast(getString(messageRes))
    } catch (e: Throwable) {
        Logger2.exception(e, "Context.startToast")
    }
}
