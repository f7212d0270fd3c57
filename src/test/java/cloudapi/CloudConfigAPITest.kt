/*
 * One MockWebServer answers three requests in enqueue order: the gray switch load from startInit,
 * getCfgString for biz-a, and getCfgString for biz-b, which gets ret_code 500. Storage points the
 * API base URL at the server before any request is made.
 */
package cloudapi

import app.codes.map.PlayTestSupport
import app.debug.settings.GeneralCloudSwitch
import com.tencent.beacon.event.open.BeaconReport
import com.tencent.start.base.api.local.StorageAPI
import com.tencent.start.base.api.report.BeaconAPI
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/**
 * Cloud config from a local server. The app's gray switches come through getCfgStringList (a type
 * the server leaves out is removed); getCfgString gives the value, or the default with a 29321 report (-10 and the
 * ret_code) when ret_code is not 200.
 */
@RunWith(RobolectricTestRunner::class)
class CloudConfigAPITest {
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun cfgStringListAndString() {
        val koin = KoinContextHandler.get()
        MockWebServer().use { server ->
            server.enqueue(MockResponse().setBody("{\"ret_code\":200,\"configs\":{" +
                    "\"${GeneralCloudSwitch.KEY_DOUBLE_MOUSE}\":{\"value\":\"1\"}," +
                    "\"${GeneralCloudSwitch.KEY_FOREGROUND_SERVICE_SWITCH}\":{\"value\":0}}}"))
            server.enqueue(MockResponse().setBody("{\"ret_code\":200,\"configs\":{\"biz-a\":{\"value\":\"{\\\"k\\\":1}\"}}}"))
            server.enqueue(MockResponse().setBody("{\"ret_code\":500}"))
            server.start()
            val storage = koin.get<StorageAPI>()
            // trimEnd('/') drops the URL's trailing slash, so request paths begin /cloud_pc rather
            // than //cloud_pc.
            storage.putString("start_url_apiUrl", server.url("").toString().trimEnd('/'))
            // Stores a gray value for the log switch under the gs_v1_ prefix. The server's reply
            // leaves that type out, so the value is removed and the default none is read below.
            storage.putString("gs_v1_${GeneralCloudSwitch.KEY_MOUSE_KEYBOARD_LOG_SWITCH}", "1")

            val switches = koin.get<GeneralCloudSwitch>()
            switches.startInit()
            // startInit loads in the background, so the test waits; the numeric 0 in the reply is
            // read as the string 0.
            assertTrue(PlayTestSupport.waitFor { switches.getGraySwitchValue(GeneralCloudSwitch.KEY_FOREGROUND_SERVICE_SWITCH, "") == "0" })
            assertTrue(switches.isOpenWithSwitch(GeneralCloudSwitch.KEY_DOUBLE_MOUSE, false))
            assertEquals("none", switches.getGraySwitchValue(GeneralCloudSwitch.KEY_MOUSE_KEYBOARD_LOG_SWITCH, "none"))
            val first = server.takeRequest().path!!
            assertTrue(first, first.startsWith("/cloud_pc/config/cfg/get?client_type=3&"))
            // The switch types are sent as repeated biztypes parameters in this order.
            assertTrue(first, first.contains("&biztypes=${GeneralCloudSwitch.KEY_DOUBLE_MOUSE}&biztypes=${GeneralCloudSwitch.KEY_MOUSE_KEYBOARD_LOG_SWITCH}&"))

            val cloud = koin.get<CloudConfigAPI>()
            // The BeaconAPI is attached so the failing call below can send its report event.
            cloud.report = koin.get<BeaconAPI>()
            // The value string comes back unescaped, as the JSON {"k":1}.
            assertEquals("{\"k\":1}", cloud.getCfgString("biz-a", "u1", "def"))
            assertTrue(server.takeRequest().path!!.contains("&biztypes=biz-a&userid=u1"))
            assertEquals("def", cloud.getCfgString("biz-b", "u1", "def"))
            val last = BeaconReport.getInstance().events.last { it.params["start_event_id"] == "29321" }.params
            assertEquals("-10", last["start_event_code"])
            // The ret_code is carried as the string 500 inside the event data.
            assertTrue(last["start_event_data"], last["start_event_data"]!!.contains("\"ret_code\":\"500\""))
        }
    }
}
