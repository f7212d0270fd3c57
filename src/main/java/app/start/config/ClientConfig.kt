package app.start.config

import app.base.config.StartBaseUrl
import app.prefs.PreferenceStore
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * The client's page and service addresses (the StartURL of the Definitions). They are settings:
 * each is read from the app's PreferenceStore under "start_url_" + its name. A page left unset opens
 * under the environment's page address ([StartBaseUrl.cloudDesktopUrl]) at "/" + its name.
 */
class ClientConfig(private val baseUrl: StartBaseUrl) : KoinComponent {

    private val storage: PreferenceStore by inject()

    private fun setting(name: String): String = storage.getString("start_url_$name", "")

    private fun page(name: String): String = setting(name).ifEmpty { "${baseUrl.cloudDesktopUrl}/$name" }

    // 查询本机外网IP
    val ipQueryUrl: String get() = setting("ipQueryUrl")

    val url: String get() = page("url")

    val information: String get() = page("information")

    val internalMessage: String get() = page("internalMessage")

    fun getCoinLogUrl(): String = page("coinLogUrl")

    fun getDiskLogUrl(): String = page("diskLogUrl")

    // The pages WebViewActivity's subclasses open
    val accountLogout: String get() = page("accountLogout")

    val bindPhone: String get() = page("bindPhone")

    val coins: String get() = page("coins")

    val diskManager: String get() = page("diskManager")

    val freeTime: String get() = page("freeTime")
}
