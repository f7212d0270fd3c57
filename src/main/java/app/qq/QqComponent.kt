/*
 * Declares a QQ component's lifecycle: init with a Context, register the login and share callbacks
 * separately or together, attach an Activity, forward activity results, and recycle.
 */
package app.qq

import android.app.Activity
import android.content.Context
import android.content.Intent

interface QqComponent {
    fun init(context: Context)

    fun setLoginCallback(callback: LoginCallback)

    fun setCallbacks(callback: LoginCallback, shareCallback: ShareCallback)

    fun setShareCallback(callback: ShareCallback)

    fun attach(activity: Activity?)

    fun isAvailable(context: Context): Boolean

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    fun recycle()
}
