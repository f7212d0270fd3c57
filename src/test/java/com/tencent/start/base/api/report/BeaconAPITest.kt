package com.tencent.start.base.api.report

import app.codes.map.PlayTestSupport
import com.tencent.beacon.event.open.BeaconReport
import com.tencent.start.base.api.game.StartAPI
import com.tencent.start.base.data.UserRepository
import com.tencent.start.sdk.listener.CGInitParam
import com.tencent.start.sdk.listener.CGInitResultListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Before the SDK is up, the app's events reach Beacon with the default params (user, device id,
 * client type, supply id); custom data is kept unless a fixed key overrides it, the caller's params override both;
 * a failure report is an EVENT_COMMON with its id, code and JSON data. Once the SDK is up, events go through it and
 * still reach Beacon, with the custom data.
 */
@RunWith(RobolectricTestRunner::class)
class BeaconAPITest {
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun eventsCarryDefaultParams() {
        PlayTestSupport(RuntimeEnvironment.getApplication()).signIn()
        val koin = KoinContextHandler.get()
        val beacon = koin.get<BeaconAPI>()
        beacon.xid = "xid-1"
        beacon.putCustomData("start_client_type", "9")
        beacon.putCustomData("plugin_version", "7")

        beacon.report("evt_open", mapOf("start_source" to "push"))
        val open = BeaconReport.getInstance().events.last()
        assertEquals("evt_open", open.code)
        val userId = koin.get<UserRepository>().id
        assertTrue(userId.isNotEmpty())
        val expected = mapOf("start_user_id" to userId, "start_device_id" to "xid-1", "start_client_extra_id" to "xid-1",
                "start_client_type" to "3", "plugin_version" to "7", "start_source" to "push", "start_open_id" to "unknown",
                "start_supply_id" to beacon.supplyId, "start_version_number" to "stand-in-1.0")
        assertEquals(expected, open.params.filterKeys { it in expected.keys })

        beacon.reportFailure(29000, -1, mapOf("sdk_init_type" to "0"))
        val failure = BeaconReport.getInstance().events.last()
        assertEquals("EVENT_COMMON", failure.code)
        assertEquals("29000", failure.params["start_event_id"])
        assertEquals("-1", failure.params["start_event_code"])
        assertEquals("{\"result\":\"1\",\"code\":\"\",\"data\":{\"sdk_init_type\":\"0\"}}", failure.params["start_event_data"])
        assertEquals(userId, failure.params["start_user_id"])

        // once the SDK is up (AppInitManager.initSDKFinish), events go through it and reach Beacon with the custom data
        var up = false
        koin.get<StartAPI>().initSdk(RuntimeEnvironment.getApplication(), CGInitParam.Builder(0, "test", 3).build(), object : CGInitResultListener {
            override fun onSuccess() { up = true }
            override fun onError(module: Int, errorCode: Int, subCode: Int) = Unit
        })
        assertTrue(PlayTestSupport.waitFor { up })
        beacon.sdkInited = true
        beacon.reportFailure(28443, 0, mapOf("identity" to "false"))
        val sent = { BeaconReport.getInstance().events.lastOrNull { it.params["start_event_id"] == "28443" } }
        assertTrue(PlayTestSupport.waitFor { sent() != null })
        val viaSdk = sent()!!.params
        assertEquals("{\"result\":\"1\",\"code\":\"\",\"data\":{\"identity\":\"false\"}}", viaSdk["start_event_data"])
        assertTrue(viaSdk["start_extra_info"], viaSdk["start_extra_info"]!!.contains("\"plugin_version\":\"7\""))
    }
}
