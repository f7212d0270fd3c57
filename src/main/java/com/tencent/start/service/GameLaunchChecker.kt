package com.tencent.start.service

import android.content.Context
import com.tencent.start.R
import com.tencent.start.base.common.utils.NetworkUtils
import com.tencent.start.common.extension.startToast

/**
 * Checked before a launch from the home page: without a network the launch is refused with
 * its toast; the answer goes to the callback.
 */
class GameLaunchChecker(private val context: Context) {
    fun check(callback: (Boolean) -> Unit) {
        if (!NetworkUtils.isNetConnected(context)) {
            context.startToast(R.string.alert_network_unavailable)
            callback(false)
            return
        }
        callback(true)
    }
}
