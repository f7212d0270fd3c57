package app.share.platform

import android.app.Activity
import android.content.Context
import android.content.Intent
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
    /** The result the platform's app gave back to the activity that shared; platforms that answer by intent ignore it. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = Unit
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

        const val COPY_LINK = 37

        /** A type the share dialog shares with: the four platforms and 37 (copy the link); 43 (cancel) is not. */
        fun isSharePlatform(type: Int): Boolean = type in QQ..COPY_LINK
    }
}
