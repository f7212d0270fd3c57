package app.enq;

import android.content.Context;

import org.koin.core.context.KoinContextHandler;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.HttpsURLConnection;

import app.build.Transceiver;
import com.tencent.start.base.api.report.BeaconAPI;
import kotlin.jvm.JvmClassMappingKt;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/**
 * One local HTTPS server standing for the SDK's servers (the SDK builds https://host/... URLs),
 * answering each path with the body a test set, and the SDK initialised once against it, as
 * TGPATaskManager does, with the cloud switches of CLOUD_CONFIG.
 */
public final class EnqFixture {
    public static final String CLOUD_CONFIG = "{\"ret\":0,\"data\":{\"switch\":{\"transceiver\":true,\"transceiverTask\":true,"
            + "\"transceiverLocalTask\":true,\"transceiverLocalMonitor\":true,\"transceiverQos\":true,\"transceiverTaskCache\":true},\"config\":{"
            + "\"taskCache\":{\"taskStorageTime\":3600},"
            + "\"qos\":{\"qosType\":\"cmcc4G\",\"detect\":false,\"detectFreq\":100,\"detectDuration\":1000,\"detectTimeout\":200},"
            + "\"taskTaskConfig\":{\"func\":[\"boce\",\"ping\",\"httpboce\",\"tracert\"]},"
            + "\"taskLocalTaskConfig\":{\"func\":[\"customepipe\",\"ping\",\"udp\",\"qos\"]},"
            + "\"taskLocalMonitorConfig\":{\"func\":[\"ping\"]}}}}";

    public static final Map<String, String> bodies = new ConcurrentHashMap<>();
    public static final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    private static MockWebServer server;
    private static javax.net.ssl.SSLSocketFactory clientFactory;

    public static synchronized String host() throws Exception {
        if (server == null) {
            HeldCertificate cert = new HeldCertificate.Builder().addSubjectAlternativeName("localhost").build();
            HandshakeCertificates serverCerts = new HandshakeCertificates.Builder().heldCertificate(cert).build();
            HandshakeCertificates clientCerts = new HandshakeCertificates.Builder().addTrustedCertificate(cert.certificate()).build();
            clientFactory = clientCerts.sslSocketFactory();
            server = new MockWebServer();
            server.useHttps(serverCerts.sslSocketFactory(), false);
            server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    requests.add(request);
                    String path = request.getPath().replaceAll("\\?.*", "");
                    String body = bodies.get(path);
                    return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
                }
            });
            bodies.put("/cloudctrl/cloud_ctrl", CLOUD_CONFIG);
            server.start(InetAddress.getByName("localhost"), 0);
        }
        // set on every use: another test may have put its own trust in place meanwhile
        HttpsURLConnection.setDefaultSSLSocketFactory(clientFactory);
        return "localhost:" + server.getPort();
    }

    /** Initialises the SDK once (as TGPATaskManager does for a known user) and waits for its cloud switches. */
    public static synchronized Transceiver sdk() throws Exception {
        String host = host();
        Transceiver sdk = Transceiver.getInstance();
        if (sdk.getAppContext() == null) {
            // the app's start makes its Beacon API (and so starts Beacon) before the SDK's init
            KoinContextHandler.INSTANCE.get().get(JvmClassMappingKt.getKotlinClass(BeaconAPI.class), null, null);
            Context context = RuntimeEnvironment.getApplication();
            sdk.init("openid-test", host, context);
        }
        for (int i = 0; i < 200 && !sdk.getControlConfig().isEnabled(); i++) {
            Thread.sleep(50);
        }
        return sdk;
    }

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
