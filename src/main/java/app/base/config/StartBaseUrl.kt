package app.base.config

import org.koin.core.KoinComponent

class StartBaseUrl(config: StartConfig): KoinComponent {
    companion object {
        const val domainSuffix = ".cloudgame.example"
    }

    val apiUrl: String
    val cloudDesktopUrl: String
    val userApiUrl: String

    init {
        // The environment is read once here, so later changes to the env type do not change these
        // URLs.
        if (config.isTestEnv()) {
            apiUrl = "https://test-cpc.api$domainSuffix"
            cloudDesktopUrl = "https://my-test$domainSuffix"
            userApiUrl = "https://test.api$domainSuffix"
        } else {
            apiUrl = "https://cpc.api$domainSuffix"
            cloudDesktopUrl = "https://my$domainSuffix"
            userApiUrl = "https://api$domainSuffix"
        }
    }
}
