/*
 * Declares QQ operations that take an Activity or Context: sharing to QQ or Qzone, publishing to
 * Qzone, login, logout and an install check. Share and publish calls accept a nullable QqCallback,
 * while both login forms require a non-null one.
 */
package app.qq

import android.app.Activity
import android.content.Context

interface QqApi {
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

    /**
     * Both login forms accept a nullable activity, unlike the share and publish methods.
     */
    fun login(activity: Activity?, scope: String, callback: QqCallback)

    fun loginServerSide(activity: Activity?, scope: String, callback: QqCallback)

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
