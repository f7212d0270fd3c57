/*
 * Base activity for recovery after the system restarts the process. When a saved state exists it
 * touches Glide before super.onCreate. If the SDK is then not initialized, it starts
 * SplashActivity, finishes, and sets a flag. Subclasses must check isBlockOnCreate right after
 * calling super.onCreate.
 */
package com.tencent.start.ui

import android.os.Bundle
import com.tencent.start.base.api.game.StartAPI
import com.bumptech.glide.Glide
import com.orhanobut.logger.Logger
import org.jetbrains.anko.startActivity
import org.koin.android.ext.android.get

open class RecoverableActivity : StartBaseActivity() {

    private var isNeedBlockOnCreate = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // 系统回收进程后重新启动时，SplashActivity可能不会被调用到，可能造成初始化不完整
        // (the image loader is initialized here before the restored views load images)
        if (savedInstanceState != null) {
            Glide.get(this)
        }
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // 此时的进程是通过系统重启的
            val api0: StartAPI = get()
            Logger.i("BaseActivity onCreate StartSDK isInit = ${api0.isSDKInit} [${this.classLoader}]")
            if (!api0.isSDKInit) {
                Logger.i("BaseActivity onCreate sdk not init, start SplashActivity")
                // to make sure sdk is initialized
                startActivity<SplashActivity>()
                finish()
                // Only ever set to true, and read through isBlockOnCreate.
                isNeedBlockOnCreate = true
            }
        }
    }

    fun isBlockOnCreate(): Boolean = isNeedBlockOnCreate
}
