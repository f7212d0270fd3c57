package app.base.config

import app.prefs.PreferenceStore
import org.koin.core.KoinComponent
import org.koin.core.inject

class StartBaseUrl(config: StartConfig): KoinComponent {
    companion object {
        const val domainSuffix = ".cloudgame.example"
    }

    private val storage: PreferenceStore by inject()
    private val envApiUrl: String

    /** The cloud API's address: the "start_url_apiUrl" setting when one is set, else the environment's. */
    val apiUrl: String
        get() = storage.getString("start_url_apiUrl", "").ifEmpty { envApiUrl }
    /** The pages' address: the "start_url_cloudDesktopUrl" setting when one is set, else the environment's. */
    val cloudDesktopUrl: String
        get() = storage.getString("start_url_cloudDesktopUrl", "").ifEmpty { envCloudDesktopUrl }
    private val envCloudDesktopUrl: String
    val userApiUrl: String

    init {
        // The environment is read once here, so later changes to the env type do not change these
        // URLs.
        if (config.isTestEnv()) {
            envApiUrl = "https://test-cpc.api$domainSuffix"
            envCloudDesktopUrl = "https://my-test$domainSuffix"
            userApiUrl = "https://test.api$domainSuffix"
        } else {
            envApiUrl = "https://cpc.api$domainSuffix"
            envCloudDesktopUrl = "https://my$domainSuffix"
            userApiUrl = "https://api$domainSuffix"
        }
    }
}
