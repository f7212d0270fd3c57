/*
 * Runs HttpUtil and HttpDnsProxy against one MockWebServer whose six queued responses go out
 * strictly in request order, whatever the path. Each call below therefore consumes the next queued
 * body. The server is closed before the closing rejection checks, which use a fresh proxy built
 * with its own whitelist.
 */
package app.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.webkit.WebResourceResponse;

import app.net.dns.HttpDnsProxy;

import java.io.File;
import java.nio.file.Files;

import kotlin.jvm.JvmClassMappingKt;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.KoinContextHandler;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * HttpUtil get/post/download against a local server; with HTTP DNS the host is resolved by the SDK (OkHttpDns);
 * HttpDnsProxy fetches a whitelisted host's static file by IP and leaves other requests alone.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {
    @Test
    public void getPostAndDnsRewriteRules() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            // The queue order matches the call order: /cfg, /report, the cdn.localhost get, the
            // intercepted /a.css, /file.bin, then a 404 for /missing.bin.
            server.enqueue(new MockResponse().setBody("config-a"));
            server.enqueue(new MockResponse().setBody("{\"ok\":1}"));
            server.enqueue(new MockResponse().setBody("by-sdk-dns"));
            server.enqueue(new MockResponse().setBody("body{}"));
            server.enqueue(new MockResponse().setBody("file-bytes"));
            server.enqueue(new MockResponse().setResponseCode(404).setBody("not found"));
            server.start();
            HttpUtil http = new HttpUtil(() -> "client");
            assertEquals("config-a", http.get(server.url("/cfg").toString(), 3000L, 3000L));
            assertEquals("{\"ok\":1}", http.post(server.url("/report").toString(), "{\"a\":1}", 3000L).first);
            // takeRequest returns recorded requests oldest first, so this drops the /cfg get and
            // the next call receives the POST.
            server.takeRequest();
            RecordedRequest post = server.takeRequest();
            assertEquals("POST", post.getMethod());
            assertEquals("{\"a\":1}", post.getBody().readUtf8());

            // cdn.localhost is known to the SDK's resolver only
            String cdn = "http://cdn.localhost:" + server.getPort();
            assertEquals("by-sdk-dns", http.get(cdn + "/cfg", null, 3000L, 3000L, 1, true).first);
            // The proxy comes from the Koin container rather than being built here, so the
            // whitelist set next is on that container's instance.
            HttpDnsProxy dns = KoinContextHandler.INSTANCE.get().get(JvmClassMappingKt.getKotlinClass(HttpDnsProxy.class), null, null);
            // The whitelist is given as a JSON array of host names.
            dns.setWhiteHostList("[\"cdn.localhost\"]");
            WebResourceResponse css = dns.interceptWebViewRequest(cdn + "/a.css", "GET", "http");
            assertEquals("body{}", new String(css.getData().readAllBytes(), "UTF-8"));
            // Drops the cdn.localhost /cfg request, so the next recorded request is the fetch made
            // for the intercepted stylesheet.
            server.takeRequest();
            assertEquals("/a.css", server.takeRequest().getPath());

            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dl/file.bin");
            assertTrue(http.download(server.url("/file.bin").toString(), file.getPath()));
            assertEquals("file-bytes", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
            // a missing file on the server: false and nothing saved
            File missing = new File(file.getParentFile(), "missing.bin");
            assertFalse(http.download(server.url("/missing.bin").toString(), missing.getPath()));
            // A 404 must leave no file behind, not even an empty one.
            assertFalse(missing.exists());
        }
        // A fresh proxy whitelisting one host; each call below differs from an accepted fetch in
        // one respect and must yield null.
        HttpDnsProxy dns = new HttpDnsProxy();
        dns.setWhiteHostList("[\"cdn.example\"]");
        // Rejected for the method: POST instead of GET.
        assertNull(dns.interceptWebViewRequest("http://cdn.example/a.css", "POST", "http"));
        // Rejected for the scheme: ftp instead of http.
        assertNull(dns.interceptWebViewRequest("ftp://cdn.example/a.css", "GET", "ftp"));
        // Rejected for the file type: an .html page instead of a .css file.
        assertNull(dns.interceptWebViewRequest("http://cdn.example/page.html", "GET", "http"));
        // Rejected for the host, which is not on the whitelist.
        assertNull(dns.interceptWebViewRequest("http://other.example/a.png", "GET", "http"));
    }
}
