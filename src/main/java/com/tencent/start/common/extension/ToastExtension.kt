package com.tencent.start.common.extension

import android.content.Context
import com.tencent.start.component.toast.StartToastManager
import com.tencent.start.ui.StartBaseActivity
import ui.popup.MessageData

/**
 * Shows a short text: in a StartBaseActivity through its toast queue, elsewhere as a system
 * toast (the CharSequence form in ToastExtensions.kt).
 */
fun Context.startToast(message: String) {
    if (this is StartBaseActivity) {
        startToastManager.show(MessageData(message, duration = StartToastManager.SHORT_DURATION, type = StartToastManager.TYPE_TEXT))
        return
    }
    startToast(message as CharSequence)
}
