package app.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.net.dns.HttpDnsProxy;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Issue 16 job 5: HttpUtil get/post against a local server; HttpDnsProxy leaves other requests alone. */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {
    @Test
    public void getPostAndDnsRewriteRules() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("config-a"));
            server.enqueue(new MockResponse().setBody("{\"ok\":1}"));
            server.start();
            HttpUtil http = new HttpUtil(() -> "client");
            assertEquals("config-a", http.get(server.url("/cfg").toString(), 3000L, 3000L));
            assertEquals("{\"ok\":1}", http.post(server.url("/report").toString(), "{\"a\":1}", 3000L).first);
            server.takeRequest();
            RecordedRequest post = server.takeRequest();
            assertEquals("POST", post.getMethod());
            assertEquals("{\"a\":1}", post.getBody().readUtf8());
        }
        HttpDnsProxy dns = new HttpDnsProxy();
        dns.setWhiteHostList("[\"cdn.example\"]");
        assertNull(dns.interceptWebViewRequest("http://cdn.example/a.css", "POST", "http"));
        assertNull(dns.interceptWebViewRequest("ftp://cdn.example/a.css", "GET", "ftp"));
        assertNull(dns.interceptWebViewRequest("http://cdn.example/page.html", "GET", "http"));
        assertNull(dns.interceptWebViewRequest("http://other.example/a.png", "GET", "http"));
    }
}
