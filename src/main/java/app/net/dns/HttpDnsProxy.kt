/*
 * Resolves host names through the StartAPI service obtained from Koin. For WebView GET requests
 * for static assets on whitelisted hosts, it fetches the resource by IP instead of by name. The
 * whitelist comes from a JSON array given to setWhiteHostList; while that list is empty,
 * interceptWebViewRequest always returns null. Each resolution runs on one single-thread
 * dispatcher shared by all instances, while the calling thread waits on a ConditionVariable.
 */
package app.net.dns

import android.os.ConditionVariable
import android.webkit.WebResourceResponse
import com.tencent.start.base.api.game.StartAPI
import app.util.Logger2
import java.net.URL
import java.util.concurrent.Executors
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive
import org.koin.core.KoinComponent

// 对白名单中的域名做 HttpDns 解析，WebView 静态资源请求改为 IP 直连
class HttpDnsProxy : KoinComponent {

    /**
     * Holds exact host names, compared case-sensitively with URL.host, and setWhiteHostList
     * replaces the whole list.
     */
    private var whiteHostList: MutableList<String> = ArrayList()

    // 在单线程调度器上解析域名，并阻塞等待结果
    fun getIpByHostName(hostName: String): String {
        // The ip variable stays empty if resolveIp throws, so callers treat an empty string as a
        // failed lookup. The finally block releases the waiting thread even on error.
        var ip = ""
        val block = ConditionVariable()
        GlobalScope.launch(dispatcher) {
            try {
                val startApi = getKoin().get<StartAPI>()
                ip = startApi.resolveIp(hostName)
            } catch (e: Throwable) {
                Logger2.error("StartHttpDns getIpByHostName ${e.message}")
            } finally {
                block.open()
            }
        }
        block.block()
        return ip
    }

    // configInfo 为域名字符串组成的 JSON 数组
    fun setWhiteHostList(configInfo: String?) {
        // Null or empty input keeps the previous whitelist.
        if (configInfo.isNullOrEmpty()) {
            return
        }
        try {
            // The list is cleared before parsing. Malformed JSON therefore leaves it empty, and a
            // nested object or array part-way through keeps only the hosts before it. For example,
            // ["a.example","b.example"] yields two entries.
            whiteHostList.clear()
            val hosts = Json.parseToJsonElement(configInfo).jsonArray
            for (host in hosts) {
                val hostStr = host.jsonPrimitive.content
                whiteHostList.add(hostStr)
            }
        } catch (e: Throwable) {
            Logger2.error("StartHttpDns setWhiteHostList ${e.message}")
        }
    }

    fun interceptWebViewRequest(requestUrl: String, method: String, scheme: String): WebResourceResponse? {
        // Only GET requests over http or https whose URL contains one of the listed extensions go
        // further; every other request returns null.
        if (!method.equals("GET", true)) {
            return null
        }
        if (!scheme.equals("http", true) && !scheme.equals("https", true)) {
            return null
        }
        val extList = listOf(".css", ".png", ".jpg", ".gif", ".js")
        if (extList.none { requestUrl.contains(it) }) {
            return null
        }
        try {
            val oriURL = URL(requestUrl)
            val host = oriURL.host
            if (host.isNullOrEmpty()) return null
            if (whiteHostList.isEmpty() || !whiteHostList.contains(host)) return null
            Logger2.debug("StartHttpDns WebView: [$host]")
            val ip = getIpByHostName(host)
            Logger2.debug("StartHttpDns    WebView: [$host][$ip]")
            // An empty resolution result skips the fetch and ends in null.
            if (ip.isNotEmpty()) {
                val newUrl = requestUrl.replace(host, ip)
                Logger2.debug("StartHttpDns    WebView: [$host][$newUrl]")
                val newUrlObj = URL(newUrl)
                val conn = newUrlObj.openConnection()
                conn.setRequestProperty("Host", oriURL.host)
                // The certificate is checked against the original host, not the IP.
                (conn as? HttpsURLConnection)?.hostnameVerifier = HostnameVerifier { _, session ->
                    HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session)
                }
                // The MIME type is the Content-Type before any parameters, so "image/png;
                // charset=x" gives "image/png"; a missing type falls back to text/css. Reading
                // contentType connects, so network errors here land in the catch.
                val mimeType = conn.contentType?.substringBefore(';')?.trim()
                return WebResourceResponse(if (mimeType.isNullOrEmpty()) "text/css" else mimeType, "UTF-8",
                    conn.getInputStream()
                )
            }
        } catch (ignored: Throwable) {}
        // Any exception on the way, such as a bad URL or a failed connection, also ends here with
        // null.
        return null
    }

    companion object {
        const val TAG = "StartHttpDns"
        /**
         * Because this one thread is shared, concurrent lookups from every caller queue behind
         * each other.
         */
        private val dispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    }
}
