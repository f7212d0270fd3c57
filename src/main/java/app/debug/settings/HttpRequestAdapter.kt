package app.debug.settings

import android.util.Pair
import app.common.utils.HttpUtil
import com.tencent.start.sdk.StartHttpRequestInterface
import org.koin.core.KoinComponent
import org.koin.core.get

/**
 * Adapts the SDK's HTTP callbacks to HttpUtil; a null or empty cookie adds no header.
 */
class HttpRequestAdapter : StartHttpRequestInterface, KoinComponent {
    private val client = get<HttpUtil>()

    override fun get(url: String?, cookie: String?, timeout: Int, socketTimeout: Int): Pair<String, Int> {
        val map: MutableMap<String, String> = LinkedHashMap()
        if (!cookie.isNullOrEmpty()) {
            map["Cookie"] = cookie
        }
        // socketTimeout is multiplied by 1000 and passed for both long arguments, while timeout
        // goes through unscaled. A null url throws here.
        return client.get(url!!, map, socketTimeout * 1000L, socketTimeout * 1000L, timeout).let { Pair(it.first, it.second) }
    }

    override fun post(url: String?, cookie: String?, body: String?, contentType: String?, timeout: Int, socketTimeout: Int): Pair<String, Int>? {
        val map: MutableMap<String, String> = LinkedHashMap()
        if (!cookie.isNullOrEmpty()) {
            map["Cookie"] = cookie
        }
        // A null url throws here. HttpUtil always posts the body as UTF-8 JSON, and timeout goes
        // where the GET passes it, as the try count.
        return client.post(url!!, body ?: "", map, timeout).let { Pair(it.first, it.second) }
    }
}
