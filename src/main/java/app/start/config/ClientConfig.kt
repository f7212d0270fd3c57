package app.start.config

import app.prefs.PreferenceStore
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * The client's page and service addresses (the StartURL of the Definitions). They are settings:
 * each is read from the app's PreferenceStore under "start_url_" + its name and is empty until set.
 */
class ClientConfig : KoinComponent {

    private val storage: PreferenceStore by inject()

    private fun setting(name: String): String = storage.getString("start_url_$name", "")

    // 查询本机外网IP
    val ipQueryUrl: String get() = setting("ipQueryUrl")

    val url: String get() = setting("url")

    val information: String get() = setting("information")

    val internalMessage: String get() = setting("internalMessage")

    fun getCoinLogUrl(): String = setting("coinLogUrl")

    fun getDiskLogUrl(): String = setting("diskLogUrl")

    // The pages WebViewActivity's subclasses open
    val accountLogout: String get() = setting("accountLogout")

    val bindPhone: String get() = setting("bindPhone")

    val coins: String get() = setting("coins")

    val diskManager: String get() = setting("diskManager")

    val freeTime: String get() = setting("freeTime")
}
