package app.enq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import app.build.Transceiver;
import app.report.Reporter;

/** Job 7: reports go to the data master with the SDK's common fields; a tdm-binary upload sends the file and deletes it. */
@RunWith(RobolectricTestRunner.class)
public class ReporterTest {
    @Test
    public void reportAndUploadReachDataMaster() throws Exception {
        Transceiver sdk = EnqFixture.sdk();
        sdk.refreshNetworkInfo();
        HashMap<String, String> params = new HashMap<>();
        params.put("k", "v1");

        Reporter.getInstance().report("unit", params);

        Map<String, String> event = FakeTdm.await("ENQ_unit", "k", "v1");
        assertEquals("openid-test", event.get("open_id"));
        assertEquals("1.3.0", event.get("sdk_version"));
        assertEquals(sdk.networkType, event.get("netaccesstype"));

        File file = File.createTempFile("enq", ".log");
        Files.write(file.toPath(), "log-body".getBytes(StandardCharsets.UTF_8));
        assertEquals(0, Reporter.getInstance().upload(file.getPath(), "file-1", "", "", "tdm-binary"));
        assertTrue(FakeTdm.binaries.contains("file-1:log-body"));
        assertFalse(file.exists());
    }
}
