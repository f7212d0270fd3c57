/*
 * Fires downloads through StartDownloadProxy with one listener per case, keyed by name, then
 * checks the status and file each listener recorded. Three requests share one MockWebServer queue,
 * and a fourth gets a response that declares too large a length. Three more run after the server
 * is closed. The two wait loops idle the main looper between sleeps so that listeners posted there
 * can run.
 */
package app.download.proxy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.common.utils.FileDownloader;
import app.download.constant.StartDownloadConstant;
import app.util.device.HexUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.ContextFunctionsKt;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** The proxy downloads from a local server on the plain and the Halley path; an empty URL, a full disk, a file over the size limit, a changed file and no path end with their codes. */
@RunWith(RobolectricTestRunner.class)
public class StartDownloadProxyTest {
    /**
     * These are concurrent maps because listeners may report from download threads while the test
     * thread reads them.
     */
    private final Map<String, Integer> codes = new ConcurrentHashMap<>();
    private final Map<String, File> files = new ConcurrentHashMap<>();

    private FileDownloader.DownloadListener listener(String key) {
        return new FileDownloader.DownloadListener() {
            @Override public void onProgress(int progress) { }
            @Override public void onFinished(int status, File downloadFile) {
                if (downloadFile != null) files.put(key, downloadFile);
                // The file is stored before the status, so once a wait loop sees a status key, the
                // file for that key is already there.
                codes.put(key, status);
            }
        };
    }

    @After
    public void tearDown() {
        ContextFunctionsKt.stopKoin();
    }

    @Test
    public void downloadsOnBothPathsAndReportsCodes() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        File dir = new File(context.getCacheDir(), "dl");
        dir.mkdirs();
        // Gives the dl folder 100,000 free blocks so the space check passes there, while the full/
        // folder used later gets no registered stats.
        ShadowStatFs.registerStats(dir, 100_000, 100_000, 100_000);
        String body = "plugin-bytes";
        // This is the expected digest of the exact body, which the changed body served second
        // cannot match.
        String md5 = HexUtil.INSTANCE.md5(body.getBytes("UTF-8"));
        try (MockWebServer server = new MockWebServer()) {
            // Responses go out in arrival order: plain gets the body, md5 gets changed, and halley
            // gets the body again.
            server.enqueue(new MockResponse().setBody(body));
            server.enqueue(new MockResponse().setBody("changed"));
            server.enqueue(new MockResponse().setBody(body));
            server.start();
            String url = server.url("/plugin.zip").toString();
            StartDownloadProxy.INSTANCE.downLoad(StartDownloadConstant.DOWNLOAD_TYPE_DEFAULT, url, new File(dir, "a.zip").getPath(), md5, body.length(), listener("plain"));
            StartDownloadProxy.INSTANCE.downLoad(StartDownloadConstant.DOWNLOAD_TYPE_DEFAULT, url, new File(dir, "e.zip").getPath(), md5, body.length(), listener("md5"));
            StartDownloadProxy.INSTANCE.downLoad(StartDownloadConstant.DOWNLOAD_TYPE_HALLEY, url, new File(dir, "b.zip").getPath(), md5, body.length(), listener("halley"));
            // Waits at most 2000 × 10 ms, about 20 seconds, for the halley result, idling the main
            // looper on each turn.
            for (int i = 0; i < 2000 && !codes.containsKey("halley"); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // the server announces a file over the downloader's 50 MB limit
            server.enqueue(new MockResponse().setBody(body).setHeader("Content-Length", 60L * 1024 * 1024));
            // 60 × 1024 × 1024 = 62,914,560 bytes, above 50 MB (52,428,800 bytes), while the real
            // body and the expected size stay at 12 bytes.
            StartDownloadProxy.INSTANCE.downLoad(StartDownloadConstant.DOWNLOAD_TYPE_HALLEY, server.url("/big.zip").toString(), new File(dir, "big.zip").getPath(), md5, body.length(), listener("big"));
            for (int i = 0; i < 2000 && !codes.containsKey("big"); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        }
        // These last three calls are read below with no wait loop after them.
        StartDownloadProxy.INSTANCE.downLoad(StartDownloadConstant.DOWNLOAD_TYPE_DEFAULT, "", new File(dir, "c.zip").getPath(), "", 1, listener("empty"));
        StartDownloadProxy.INSTANCE.downLoad(StartDownloadConstant.DOWNLOAD_TYPE_DEFAULT, "http://localhost/x", "", "", 1, listener("path"));
        // The target is under full/, a folder with no registered stats, and it reports the same
        // code as the oversized file.
        StartDownloadProxy.INSTANCE.downLoad(StartDownloadConstant.DOWNLOAD_TYPE_HALLEY, "http://localhost/x", new File(context.getCacheDir(), "full/d.zip").getPath(), "", 1, listener("full"));

        assertEquals(Integer.valueOf(0), codes.get("plain"));
        assertEquals(body, new String(Files.readAllBytes(files.get("plain").toPath()), "UTF-8"));
        assertEquals(Integer.valueOf(0), codes.get("halley"));
        assertEquals(body, new String(Files.readAllBytes(files.get("halley").toPath()), "UTF-8"));
        assertEquals(Integer.valueOf(-2), codes.get("empty"));
        assertEquals(Integer.valueOf(-6), codes.get("full"));
        assertEquals(Integer.valueOf(-6), codes.get("big"));
        assertEquals(Integer.valueOf(-5), codes.get("md5"));
        assertEquals(Integer.valueOf(-1), codes.get("path"));
    }
}
