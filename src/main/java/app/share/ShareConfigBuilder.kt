/*
 * Collects share settings through chained setters that each return the same builder. The
 * properties can be read anywhere but written only through those setters.
 */
package app.share

import android.content.Context

/**
 * 分享配置: the platforms' app ids, the file provider authority, and the app's name and icon.
 */
class ShareConfigBuilder private constructor(val context: Context) {
    var debug = false
        private set
    var qqAppId: String? = null
        private set
    var wxAppId: String? = null
        private set
    var authority: String? = null
        private set
    var appName: String? = null
        private set
    var icon: Int = 0
        private set

    fun setDebug(debug: Boolean) = apply { this.debug = debug }
    fun setQqAppId(appId: String) = apply { qqAppId = appId }
    fun setWxAppId(appId: String) = apply { wxAppId = appId }
    fun setAuthority(authority: String?) = apply { this.authority = authority }
    fun setAppName(appName: String) = apply { this.appName = appName }
    fun setIcon(icon: Int) = apply { this.icon = icon }

    companion object {
        /**
         * Keeps the application context, so a builder created from an activity does not hold that
         * activity.
         */
        fun create(context: Context) = ShareConfigBuilder(context.applicationContext)
    }
}
