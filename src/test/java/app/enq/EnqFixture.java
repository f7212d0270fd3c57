/*
 * Serves the SDK from one local HTTPS MockWebServer and initialises the shared Transceiver once
 * against it. Each path is answered with the body a test put in bodies, and every request is
 * logged. host() must run first: it builds the server, a certificate trusted by the default HTTPS
 * factory, and a proxy that tunnels the SDK's fixed host name to the server. sdk() calls host()
 * before init and then waits for the cloud switches. awaitRequest polls the shared request log,
 * which is never cleared, so it may return a request made for an earlier test in the same JVM.
 */
package app.enq;

import android.content.Context;

import org.koin.core.context.KoinContextHandler;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.HttpsURLConnection;

import app.build.Transceiver;
import f.n.n.build.TGPATaskManager;
import com.tencent.start.base.api.report.BeaconAPI;
import kotlin.jvm.JvmClassMappingKt;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/**
 * One local HTTPS server standing for the SDK's servers (the SDK builds https://host/... URLs; the
 * fixed host name of the app's start reaches it through a local proxy), answering each path with the body a test set, and the SDK initialised once against it, as
 * TGPATaskManager does, with the cloud switches of CLOUD_CONFIG.
 */
public final class EnqFixture {
    /**
     * Cloud-control reply preloaded for /cloudctrl/cloud_ctrl: every switch is on, and the func
     * lists decide which task names run remotely, locally and as monitors.
     */
    public static final String CLOUD_CONFIG = "{\"ret\":0,\"data\":{\"switch\":{\"transceiver\":true,\"transceiverTask\":true,"
            + "\"transceiverLocalTask\":true,\"transceiverLocalMonitor\":true,\"transceiverQos\":true,\"transceiverTaskCache\":true},\"config\":{"
            + "\"taskCache\":{\"taskStorageTime\":3600},"
            + "\"qos\":{\"qosType\":\"cmcc4G\",\"detect\":false,\"detectFreq\":100,\"detectDuration\":1000,\"detectTimeout\":200},"
            + "\"taskTaskConfig\":{\"func\":[\"boce\",\"ping\",\"httpboce\",\"tracert\"]},"
            + "\"taskLocalTaskConfig\":{\"func\":[\"customepipe\",\"ping\",\"udp\",\"qos\"]},"
            + "\"taskLocalMonitorConfig\":{\"func\":[\"ping\"]}}}}";

    /**
     * Maps a path without its query string to a response body; tests write it while the dispatcher
     * thread reads it.
     */
    public static final Map<String, String> bodies = new ConcurrentHashMap<>();
    public static final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    private static MockWebServer server;
    private static javax.net.ssl.SSLSocketFactory clientFactory;

    /**
     * Starts the server lazily on the first call and returns "localhost:<port>"; synchronized so
     * that two callers never build two servers.
     */
    public static synchronized String host() throws Exception {
        if (server == null) {
            // The certificate names both localhost and SDK_HOST, so hostname checks pass for
            // direct URLs and for tunnelled ones.
            HeldCertificate cert = new HeldCertificate.Builder().addSubjectAlternativeName("localhost")
                    .addSubjectAlternativeName(SDK_HOST).build();
            HandshakeCertificates serverCerts = new HandshakeCertificates.Builder().heldCertificate(cert).build();
            HandshakeCertificates clientCerts = new HandshakeCertificates.Builder().addTrustedCertificate(cert.certificate()).build();
            clientFactory = clientCerts.sslSocketFactory();
            server = new MockWebServer();
            // false leaves CONNECT handling to the proxy in routeSdkHost rather than to the
            // server.
            server.useHttps(serverCerts.sslSocketFactory(), false);
            server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    requests.add(request);
                    // Drops the query, so "/cloudctrl/cloud_ctrl?open_id=openid-test" looks up
                    // "/cloudctrl/cloud_ctrl".
                    String path = request.getPath().replaceAll("\\?.*", "");
                    String body = bodies.get(path);
                    return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
                }
            });
            bodies.put("/cloudctrl/cloud_ctrl", CLOUD_CONFIG);
            // Port 0 lets the system pick a free port, which is only known from getPort()
            // afterwards.
            server.start(InetAddress.getByName("localhost"), 0);
            routeSdkHost(server.getPort());
        }
        // set on every use: another test may have put its own trust in place meanwhile
        HttpsURLConnection.setDefaultSSLSocketFactory(clientFactory);
        return "localhost:" + server.getPort();
    }

    /** The fixed host name the app's start gives the SDK (TGPATaskManager), never looked up here. */
    private static final String SDK_HOST = TGPATaskManager.getInstance().serverHost;

    /** Requests to SDK_HOST go through a local CONNECT proxy that tunnels them to the local server. */
    private static void routeSdkHost(final int port) throws IOException {
        final ServerSocket proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        // Kept so that every other host still gets the proxy choice that was in place before.
        final ProxySelector previous = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return SDK_HOST.equals(uri.getHost())
                        ? Collections.singletonList(new Proxy(Proxy.Type.HTTP, proxy.getLocalSocketAddress()))
                        : previous.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Socket client = proxy.accept();
                    InputStream in = client.getInputStream();
                    int tail = 0;
                    // tail holds the last four bytes read, shifted in one at a time. The loop
                    // stops at end of stream or at CR LF CR LF, the blank line that ends the
                    // CONNECT request, leaving in at the first tunnelled byte.
                    for (int b = in.read(); b >= 0 && (tail = tail << 8 | b) != 0x0d0a0d0a; b = in.read()) {
                    }
                    client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes());
                    Socket target = new Socket("localhost", port);
                    // in is not buffered, so the header scan consumed no TLS bytes and the
                    // handshake reaches the server intact.
                    pipe(in, target);
                    pipe(target.getInputStream(), client);
                } catch (IOException e) {
                    return;
                }
            }
        }, "enq-proxy");
        accept.setDaemon(true);
        accept.start();
    }

    /**
     * Copies one direction of a tunnel on its own thread until end of stream. It then half-closes
     * the target so the peer sees the end while the other direction keeps flowing.
     */
    private static void pipe(final InputStream from, final Socket to) {
        Thread copy = new Thread(() -> {
            byte[] buffer = new byte[8192];
            try {
                for (int n = from.read(buffer); n >= 0; n = from.read(buffer)) {
                    to.getOutputStream().write(buffer, 0, n);
                }
                to.shutdownOutput();
            } catch (IOException ignored) {
            }
        }, "enq-proxy-pipe");
        copy.setDaemon(true);
        copy.start();
    }

    /** Initialises the SDK once (as TGPATaskManager does for a known user) and waits for its cloud switches. */
    public static synchronized Transceiver sdk() throws Exception {
        String host = host();
        Transceiver sdk = Transceiver.getInstance();
        // A null app context means init has not run yet in this JVM; later callers reuse the
        // initialised singleton.
        if (sdk.getAppContext() == null) {
            // the app's start makes its Beacon API (and so starts Beacon) before the SDK's init
            KoinContextHandler.INSTANCE.get().get(JvmClassMappingKt.getKotlinClass(BeaconAPI.class), null, null);
            Context context = RuntimeEnvironment.getApplication();
            sdk.init("openid-test", host, context);
        }
        // Polls 200 times at 50 ms, about 10 s, and returns even if the switches never arrive,
        // leaving the failure to the caller's assertions.
        for (int i = 0; i < 200 && !sdk.getControlConfig().isEnabled(); i++) {
            Thread.sleep(50);
        }
        return sdk;
    }

    /**
     * Polls up to 400 times at 50 ms, about 20 s, for the first request whose path, query
     * included, starts with path.
     */
    public static RecordedRequest awaitRequest(String path) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            for (RecordedRequest r : requests) {
                if (r.getPath().startsWith(path)) {
                    return r;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no request to " + path);
    }
}
