/*
 * Wraps the XG push SDK in a process-wide singleton. register sets the vendor channel credentials
 * and debug mode, then starts registration and passes a String token to the default EventBus. The
 * two initPushCustomInfo methods attach accounts or attributes to the device, and unRegister stops
 * the service. hasInitPush is the only shared state and lets register run once per process. Each
 * SDK call gets the application context rather than the context passed in, and every callback only
 * logs except a successful registration.
 */
package com.tencent.start.xpush

import android.content.Context
import com.tencent.android.tpush.XGIOperateCallback
import com.tencent.android.tpush.XGPushConfig
import com.tencent.android.tpush.XGPushManager
import app.push.event.model.EventPushResult
import app.util.Logger2
import org.greenrobot.eventbus.EventBus
import java.util.ArrayList
import java.util.LinkedHashMap

object StartPushManager {
    /**
     * Set by the first register call and never cleared here, not even by unRegister, so
     * registering again in the same process is skipped.
     */
    private var hasInitPush = false

    /**
     * 关掉 push 的自动初始化
     */
    fun closeAutoInit() {
        // Disables the SDK's automatic initialisation; nothing in this object turns it back on.
        XGPushConfig.setAutoInit(false)

    }

    fun initPushCustomInfoWithAccounts(context: Context?, userId: String?, deviceId: String?) {
        Logger2.log("StartPush initPushCustomInfoWithAccounts userId: $userId ,deviceId: $deviceId")
        if (context != null) {
            // Each non-null id becomes one entry, userId with type 1 and deviceId with type 2, so
            // passing both upserts two accounts in a single call.
            val accountInfoList = ArrayList<XGPushManager.AccountInfo>()

            if (userId != null) {
                val userAccount = XGPushManager.AccountInfo(1, userId)
                accountInfoList.add(userAccount)
            }

            if (deviceId != null) {
                val deviceAccount = XGPushManager.AccountInfo(2, deviceId)
                accountInfoList.add(deviceAccount)
            }

            // With both ids null the list stays empty and no SDK call is made; only the log above
            // runs.
            if (!accountInfoList.isEmpty()) {
                // The outcome is only logged; a failure is neither retried nor reported to the
                // caller.
                XGPushManager.upsertAccounts(context.applicationContext, accountInfoList, object : XGIOperateCallback {
                    override fun onSuccess(data: Any?, flag: Int) {
                        Logger2.log("StartPush initPushCustomInfoWithAccounts onSuccess flag: $flag ,token: $data")
                    }

                    override fun onFail(data: Any?, errCode: Int, msg: String?) {
                        Logger2.log("StartPush initPushCustomInfoWithAccounts onFail errCode: $errCode ,msg: $msg")
                    }
                })
            }

        }
    }


    fun initPushCustomInfoWithAttr(context: Context?, nickName: String?, lastPlayGameName: String?) {
        Logger2.log("StartPush initPushCustomInfoWithAttr nickName: $nickName ,lastPlayGameName: $lastPlayGameName")
        if (context != null) {
            // LinkedHashMap keeps insertion order, so nickname comes before lastPlayGameName.
            val deviceInfo = LinkedHashMap<String, String>()
            if (nickName != null) {
                deviceInfo["nickname"] = nickName
            }
            if (lastPlayGameName != null) {
                deviceInfo["lastPlayGameName"] = lastPlayGameName
            }
            if (!deviceInfo.isEmpty()) {
                // This is a clear-and-append call, so an argument passed as null leaves its key
                // out of the new attribute set. The operation label embeds the current time in
                // milliseconds, which gives each call its own name.
                XGPushManager.clearAndAppendAttributes(context.applicationContext, "clearAndAppendAttr: ${System.currentTimeMillis()}", deviceInfo, object : XGIOperateCallback {
                    override fun onSuccess(data: Any?, flag: Int) {
                        Logger2.log("StartPush initPushCustomInfoWithAttr onSuccess flag: $flag ,token: $data")
                    }

                    override fun onFail(data: Any?, errCode: Int, msg: String?) {
                        Logger2.log("StartPush initPushCustomInfoWithAttr onFail errCode: $errCode ,msg: $msg")
                    }
                })
            }
        }
    }

    /**
     * 注册推送服务, 每次调用 registerPush 方法都会收到 XGIOperateCallback 的 onsuccess/onfail 回调
     */
    fun register(context: Context?, enablePushDebug: Boolean = false) {
        // The flag is set before the context check and before any SDK work. Repeated calls
        // therefore return early even if this call had a null context or its registration later
        // fails.
        if (hasInitPush) {
            Logger2.log("StartPush register has registered, needn't do again")
            return
        } else {
            hasInitPush = true
        }
        Logger2.log("StartPush register enablePushDebug: $enablePushDebug")
        if (context != null) {
            // Vendor channel ids and keys are set, and enableOtherPush turned on, before
            // registerPush, so the SDK has them when registration starts.
            XGPushConfig.setMiPushAppId(context.applicationContext, "YOUR_MIPUSH_APP_ID")
            XGPushConfig.setMiPushAppKey(context.applicationContext, "YOUR_MIPUSH_APP_KEY")
            XGPushConfig.setMzPushAppId(context.applicationContext, "YOUR_MZPUSH_APP_ID")
            XGPushConfig.setMzPushAppKey(context.applicationContext, "YOUR_MZPUSH_APP_KEY")
            XGPushConfig.setOppoPushAppId(context.applicationContext, "YOUR_OPPOPUSH_APP_ID")
            XGPushConfig.setOppoPushAppKey(context.applicationContext, "YOUR_OPPOPUSH_APP_KEY")

            XGPushConfig.enableDebug(context.applicationContext, enablePushDebug)
            XGPushConfig.enableOtherPush(context.applicationContext, true)


            XGPushManager.registerPush(context.applicationContext, object : XGIOperateCallback {
                override fun onSuccess(data: Any?, flag: Int) {
                    Logger2.log("StartPush registerPush onSuccess flag: $flag ,token: $data")
                    // Only a String token is forwarded, as an EventPushResult with code 1 and the
                    // token in params; any other data is just logged.
                    if (data is String) {
                        EventBus.getDefault()
                                .post(EventPushResult(1, params = data))
                    }
                }

                // 注册失败，errCode：错误码 msg：错误信息
                override fun onFail(data: Any?, errCode: Int, msg: String?) {
                    Logger2.log("StartPush registerPush onFail errCode: $errCode, msg: $msg")
                }
            })
        }
    }

    /**
     * 反注册推送服务
     */
    fun unRegister(context: Context?) {
        Logger2.log("StartPush unRegister")
        if (context != null) {
            // With a null context nothing is unregistered and only the log above runs.
            XGPushManager.unregisterPush(context.applicationContext)
        }
    }
}
