/*
 * Builds a solution zip in memory. A MockWebServer serves a cloud config that names the zip's URL,
 * MD5 and size, and then serves the zip itself, while the test runs checkSolutionConfigMain. The
 * test polls the main looper until a callback fires and checks the two requests in order. It then
 * checks the unpacked files, the stored version and the mapping in the data cache.
 */
package app.solution.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import com.tencent.start.base.api.local.StorageAPI;
import f.n.m.v.model.SolutionConfig;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import kotlin.jvm.JvmClassMappingKt;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.Koin;
import org.koin.core.context.ContextFunctionsKt;
import org.koin.core.context.KoinContextHandler;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import solution.cache.SolutionDataCache;
import solution.cache.SolutionFileCache;

/** The loader reads its config key through CloudConfigAPI from a local server, then downloads and unpacks the zip it names. */
@RunWith(RobolectricTestRunner.class)
public class SolutionLoaderTest {

    @After
    public void tearDown() {
        ContextFunctionsKt.stopKoin();
    }

    /**
     * Resolves a Koin instance by its Kotlin class with no qualifier and no parameters, the Java
     * form of koin.get<T>().
     */
    private static <T> T get(Class<T> type) {
        Koin koin = KoinContextHandler.INSTANCE.get();
        return koin.get(JvmClassMappingKt.getKotlinClass(type), null, null);
    }

    @Test
    public void downloadsAndUnpacksTheSolutionZip() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SolutionFileCache files = get(SolutionFileCache.class);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("100001/"));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry("100001/meta_data.json"));
            zip.write("{\"name\":\"pad\"}".getBytes("UTF-8"));
            zip.closeEntry();
            // a file whose folder has no entry of its own
            zip.putNextEntry(new ZipEntry("100001/scenes/100.xml"));
            zip.write("<layout/>".getBytes("UTF-8"));
            zip.closeEntry();
        }
        byte[] bytes = out.toByteArray();
        // MD5 as lowercase hex: BigInteger(1, …) keeps the value positive and %032x pads lost
        // leading zeros, so a digest starting with byte 0x0a still gives a 32-character string
        // starting with 0a.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        AtomicReference<SolutionConfig> loaded = new AtomicReference<>();
        AtomicInteger error = new AtomicInteger();
        try (MockWebServer server = new MockWebServer()) {
            server.start();
            // The config JSON, version 3 with one process-to-solution mapping, is itself the
            // string value under the biz type key in the response built below.
            String config = "{\"version\":3,\"url\":\"" + server.url("/solution.zip") + "\",\"md5\":\"" + md5
                    + "\",\"size\":" + bytes.length
                    + ",\"mapping\":[{\"process_name\":\"a.exe\",\"product_name\":\"A\",\"solution_id\":\"100001\"}]}";
            JSONObject cfg = new JSONObject().put("ret_code", 200).put("configs",
                    new JSONObject().put("android-phone-cloud-pc-solution", new JSONObject().put("value", config)));
            // Responses go out in enqueue order, so the config query must come before the zip
            // download.
            server.enqueue(new MockResponse().setBody(cfg.toString()));
            server.enqueue(new MockResponse().setBody(new Buffer().write(bytes)));
            get(StorageAPI.class).putString("start_url_apiUrl", server.url("/api").toString());
            // Registers block counts for the zip's folder so StatFs queries on it report free
            // space.
            ShadowStatFs.registerStats(new File(files.getSolutionZipFilePath()).getParentFile(), 1000, 1000, 1000);

            get(SolutionLoader.class).checkSolutionConfigMain(app, "", new SolutionLoader.LoadCallback() {
                @Override public void onSuccess(SolutionConfig c) { loaded.set(c); }
                @Override public void onError(int code) { error.set(code); }
            });
            // Runs up to 2000 passes of 10 ms, about 20 seconds. Each pass idles the main looper
            // to run posted callbacks, and the loop stops once either callback has fired.
            for (int i = 0; i < 2000 && loaded.get() == null && error.get() == 0; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertEquals(0, error.get());
            assertNotNull(loaded.get());
            // Requests are taken in arrival order; the config path starts with /api because the
            // stored apiUrl ends in /api.
            String cfgPath = server.takeRequest().getPath();
            assertTrue(cfgPath, cfgPath.startsWith("/api/cloud_pc/config/cfg/get?") && cfgPath.contains("&biztypes=android-phone-cloud-pc-solution"));
            assertEquals("/solution.zip", server.takeRequest().getPath());
        }
        assertTrue(new File(files.getOfficialSolutionDir(), "100001/meta_data.json").exists());
        assertTrue(new File(files.getOfficialSolutionDir(), "100001/scenes/100.xml").exists());
        assertEquals(3, files.getSolutionVersion());
        // The mapping's solution_id string 100001 is read back as the int 100001.
        assertEquals(100001, get(SolutionDataCache.class).getAllMappingSolution().get(0).getSolutionId());
    }
}
