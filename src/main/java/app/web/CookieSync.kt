/*
 * Writes map entries into the WebView's shared CookieManager, each scoped either to the request
 * host or, for hosts under the shared domain, to that parent domain. syncCookies records every
 * host that received a start_token in the hosts set, and setToken later rewrites start_token for
 * each recorded host. So setToken reaches only hosts seen by an earlier syncCookies call. Both
 * methods lock on the instance around the set and flush the cookie store at the end.
 */
package app.web

import android.webkit.CookieManager
import com.tencent.start.sdk.StartCGSettings
import java.net.URL
import java.net.URLEncoder

class CookieSync {
    private val settings: StartCGSettings = StartCGSettings()
    /**
     * Guarded by the instance lock, since syncCookies and setToken may run on different threads.
     */
    private val hosts = mutableSetOf<String>()

    /**
     * A null map does nothing at all; a malformed url makes URL throw before any cookie is
     * written.
     */
    fun syncCookies(cookies: HashMap<*, *>?, url: String) {
        cookies?.let {
            val cookieManager = CookieManager.getInstance()
            cookieManager.setAcceptCookie(true)
            val startUri = URL(url)
            val host = startUri.host
            // For example, with host "a.gamehost.example", start_token=v goes to
            // ".gamehost.example" and records the host, while uid=7 has no start_ prefix and stays
            // on "a.gamehost.example".
            for ((key, value) in it) {
                if (key.toString().startsWith("start_", true)) {
                    // Remember hosts that received a token so it can be refreshed later
                    if (key == "start_token") {
                        synchronized(this) { hosts.add(host) }
                    }
                    // Hosts under the shared domain get the cookie on the parent domain
                    if (host.endsWith(
                            ".gamehost.example",
                            true
                        )
                    ) {
                        cookieManager.setCookie(
                            ".gamehost.example",
                            "$key=$value"
                        )
                    } else {
                        cookieManager.setCookie(host, "$key=$value")
                    }
                } else {
                    cookieManager.setCookie(host, "$key=$value")
                }
            }
            // After the loop, shared-domain hosts also get the SDK header text, URL-encoded so it
            // stays a valid cookie value.
            if (host.endsWith(
                    ".gamehost.example",
                    true
                )) {
                cookieManager.setCookie(
                    ".gamehost.example", "start_client_header" + "=" +
                            URLEncoder.encode(settings.getStartSDKCommonHeaderEncryptText(), "UTF-8")
                )
            }
            cookieManager.flush()
        }
    }

    /**
     * Only updates hosts already recorded; before any syncCookies call with a start_token the set
     * is empty and only the flush runs.
     */
    fun setToken(token: String) {
        val cookieManager = CookieManager.getInstance()
        synchronized(this@CookieSync) {
            for (host in hosts) {
                if (host.endsWith(
                        ".gamehost.example",
                        true
                    )
                ) {
                    cookieManager
                        .setCookie(
                            ".gamehost.example",
                            "start_token" + "=" + token
                        )
                } else {
                    cookieManager.setCookie(
                        host,
                        "start_token" + "=" + token
                    )
                }
            }
        }
        cookieManager.flush()
    }
}
