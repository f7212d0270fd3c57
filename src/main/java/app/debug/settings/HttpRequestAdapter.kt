package app.debug.settings

import android.util.Pair
import app.common.utils.HttpUtil
import com.tencent.start.sdk.StartHttpRequestInterface
import org.koin.core.KoinComponent
import org.koin.core.get

/**
 * Adapts the SDK's HTTP callbacks to HttpUtil; a null or empty cookie or host adds no header.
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
        return client.get2(url!!, map, socketTimeout * 1000L, socketTimeout * 1000L, timeout)
    }

    override fun post(url: String?, contentType: String?, cookie: String?, host: String?, timeout: Int, socketTimeout: Int): Pair<String, Int>? {
        val map: MutableMap<String, String> = LinkedHashMap()
        if (!cookie.isNullOrEmpty()) {
            map["Cookie"] = cookie
        }
        if (!host.isNullOrEmpty()) {
            map["Host"] = host
        }
        // A null url or contentType throws here.
        return client.post2(url!!, contentType!!, map, timeout)
    }
}
