package app.share

import android.app.Activity
import android.content.Intent
import app.share.error.ShareError
import app.share.listener.OnShareListener
import app.share.listener.ShareListener
import app.share.platform.PlatformFactory
import app.share.platform.SharePlatform
import com.tencent.start.common.share.model.ShareEntity

/**
 * 分享分发: set up once with the config and the platform factories; a share goes to the platform
 * that serves its type, built on first use and then kept.
 */
class ShareDispatcher private constructor() {
    private var config: ShareConfigBuilder? = null
    private val factories = mutableListOf<PlatformFactory>()
    private val platforms = HashMap<PlatformFactory, SharePlatform>()

    fun setup(builder: ShareConfigBuilder): ShareDispatcher {
        config = builder
        return this
    }

    fun addPlatform(factory: PlatformFactory): ShareDispatcher {
        factories.add(factory)
        return this
    }

    fun share(activity: Activity, type: Int, entity: ShareEntity, listener: OnShareListener) {
        val factory = factories.firstOrNull { type in it.targets }
        if (factory == null) {
            listener.onError(ShareError(101, "不支持的分享类型"))
            return
        }
        val platform = synchronized(platforms) {
            platforms.getOrPut(factory) { factory.createPlatform(activity.applicationContext, type) }
        }
        if (!platform.isInstall(activity)) {
            listener.onError(ShareError(102, "未安装"))
            return
        }
        listener.onStart(type, entity)
        platform.share(activity, type, entity, listener)
    }

    private fun created() = synchronized(platforms) { platforms.values.toList() }

    /** An answer a platform's app delivered to [activity] goes to the platforms whose answers come back there. */
    fun handleIntent(activity: Activity) = created().filter { it.actionClazz.isInstance(activity) }.forEach { it.handleIntent(activity) }

    /** A platform SDK's response (WeChat's BaseResp) goes to the platforms, which pass it to the share's listener. */
    fun onResponse(resp: Any) = created().forEach { it.onResponse(resp) }

    /** The result a platform's app gave back to the activity that shared (QQ's). */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) =
        created().forEach { it.onActivityResult(requestCode, resultCode, data) }

    companion object {
        val instance: ShareDispatcher by lazy { ShareDispatcher() }

        fun getConfig(): ShareConfigBuilder = checkNotNull(instance.config) { "ShareDispatcher is not set up" }

        fun share(activity: Activity, type: Int, entity: ShareEntity, block: ShareListener.() -> Unit) =
            instance.share(activity, type, entity, ShareListener().apply(block))
    }
}
