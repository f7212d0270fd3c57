/*
 * Plugs HttpDnsProxy into OkHttp as its Dns, through a single lazily created instance.
 */
package app.net.dns

import app.util.Logger2
import java.net.InetAddress
import java.net.UnknownHostException
import okhttp3.Dns
import org.koin.core.KoinComponent

// 优先使用 HttpDnsProxy 解析出的 IP，解析结果为空时回退到系统 DNS
class OkHttpDns private constructor() : Dns, KoinComponent {

    companion object {
        private var instance: OkHttpDns? = null

        fun getOrCreateInstance(): OkHttpDns {
            if (instance == null) {
                instance = OkHttpDns()
            }
            return instance!!
        }
    }

    @Throws(UnknownHostException::class)
    override fun lookup(hostname: String): List<InetAddress> {
        // Each lookup blocks until HttpDnsProxy finishes. A non-empty result is an IP literal, so
        // getAllByName returns it without a DNS query. An empty result goes to the system
        // resolver, which throws UnknownHostException on failure.
        val ip = getKoin().get<HttpDnsProxy>().getIpByHostName(hostname)
        Logger2.debug("OkHttpDns StartHttpDNS: [$hostname][$ip]")
        return if (ip.isNotEmpty()) {
            InetAddress.getAllByName(ip).toList()
        } else {
            Dns.SYSTEM.lookup(hostname)
        }
    }
}
