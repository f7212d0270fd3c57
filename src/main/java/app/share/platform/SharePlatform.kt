package app.share.platform

import android.app.Activity
import android.content.Context
import app.share.listener.OnShareListener
import com.tencent.start.common.share.model.ShareEntity

/**
 * A social platform that can share: actionClazz is the activity its answers come back to.
 */
interface SharePlatform {
    val actionClazz: Class<*>
    fun isInstall(context: Context): Boolean
    fun handleIntent(activity: Activity)
    fun share(activity: Activity, target: Int, entity: ShareEntity, listener: OnShareListener)
    fun onResponse(resp: Any)
    fun recycle()
}

/**
 * A platform registered under its app id and the app's name.
 */
abstract class AbsPlatform(val appId: String?, val appName: String?) : SharePlatform

/**
 * Builds a platform for the share types (targets) it serves, from ShareDispatcher's config.
 */
interface PlatformFactory {
    val targets: IntArray
    fun createPlatform(context: Context, platformType: Int): SharePlatform
}

/**
 * The share types of the share dialog.
 */
class SharePlatformChecker {
    companion object {
        const val QQ = 33
        const val QQ_ZONE = 34
        const val WX = 35
        const val WX_TIMELINE = 36

        /** A type that a platform shares to; 37 (copy the link) and 43 (cancel) are not. */
        fun isSharePlatform(type: Int): Boolean = type in QQ..WX_TIMELINE
    }
}
