/*
 * Sets up the SDK once on the main thread by installing a CoreApplication instance and driving a
 * StartApplicationProxy through attachBaseContext and onCreate, then opens MainActivity on
 * request. Both launchStart overloads require init to have run first, and the second overload
 * passes appId, openId and accessToken to MainActivity as extras.
 */
package com.tencent.start.entry

import android.app.Application
import android.content.Context
import android.os.Looper
import com.tencent.start.ui.MainActivity
import org.jetbrains.anko.internals.AnkoInternals

/**
 * START-SDK入口类
 *
 */
object TencentStartSDK {

    /**
     * Guards one-time setup; every public method checks the main looper before touching it, so
     * this flag is only read and written on the main thread.
     */
    private var hasInitSDK = false

    fun init(application: Application?) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw IllegalArgumentException("You need init in main thread")
        }
        if (null == application) {
            throw IllegalArgumentException("application is null when init START-SDK")
        }
        if (hasInitSDK) {
            return
        }

        // Set before the proxy runs, so if setup throws, later init calls still return early
        // without retrying.
        hasInitSDK = true

        // Installed ahead of the proxy so it is already in place when attachBaseContext and
        // onCreate execute.
        CoreApplication.INSTANCE = object : CoreApplication() {
            override fun initLuban() {
                // empty
            }
        }

        val applicationProxy = StartApplicationProxy()
        applicationProxy.attachBaseContext(application)
        applicationProxy.onCreate()
    }

    /**
     * start-app全局入口
     */
    fun launchStart(context: Context?) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw IllegalArgumentException("You need invoke in main thread")
        }
        if (!hasInitSDK) {
            throw IllegalArgumentException("You has not init START-SDK when invoke launchStart")
        }

        // A null context passes both checks and simply launches nothing.
        context?.run {
            AnkoInternals.internalStartActivity(this, MainActivity::class.java, emptyArray())
        }
    }

    /**
     * start-app全局入口
     *
     * appId、openId、accessToken作为启动参数传给MainActivity
     */
    fun launchStart(context: Context?, appId: String, openId: String, accessToken: String) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw IllegalArgumentException("You need invoke in main thread")
        }
        if (!hasInitSDK) {
            throw IllegalArgumentException("You has not init START-SDK when invoke launchStart")
        }

        context?.run {
            AnkoInternals.internalStartActivity(
                this,
                MainActivity::class.java,
                arrayOf("appId" to appId, "openId" to openId, "accessToken" to accessToken)
            )
        }
    }
}
