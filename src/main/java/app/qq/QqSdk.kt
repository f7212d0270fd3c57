/*
 * Declares the QqApi operations except server-side login, and adds handleIntent. The share,
 * publish, login, logout and install-check signatures match QqApi parameter for parameter, so one
 * can forward to the other directly.
 */
package app.qq

import android.app.Activity
import android.content.Context
import android.content.Intent

interface QqSdk {
    fun shareToQQ(
        activity: Activity,
        type: Int,
        title: String?,
        summary: String,
        imageUrl: String,
        target: Int,
        appName: String,
        appUrl: String,
        appId: String,
        flag: Int,
        callback: QqCallback?
    )

    fun login(activity: Activity?, scope: String, callback: QqCallback)

    /**
     * This method has no QqApi counterpart and takes a non-null Intent.
     */
    fun handleIntent(intent: Intent)

    fun shareToQzone(
        activity: Activity,
        title: String?,
        summary: String,
        targetUrl: String,
        imageUrl: String,
        appName: String,
        callback: QqCallback?
    )

    fun logout(context: Context)

    fun isQQInstalled(context: Context): Boolean

    fun publishToQzone(
        activity: Activity,
        type: Int,
        title: String,
        summary: String,
        imageUrl: String,
        callback: QqCallback?
    )
}
