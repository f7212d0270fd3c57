/*
 * Drives a real launch: start the engine, sign in a QQ user, load the VM outside the queue, then
 * build LaunchActivity with game and VM extras. The test polls BeaconReport for event 28108,
 * parses its start_event_data JSON and compares the fields and times with storage.
 */
package app.codes.map

import android.content.Intent
import com.tencent.beacon.event.open.BeaconReport
import com.tencent.start.ui.LaunchActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A launch from the launch page (startLaunchPipeline, launchFinish("0") once the session is up) is
 * reported as event 28108 with its state, the VM's zone and game, and its times are stored.
 */
@RunWith(RobolectricTestRunner::class)
class VmEventManagerTest {
    @Test
    fun launchReportedAndTimesStored() {
        val app = RuntimeEnvironment.getApplication()
        val s = PlayTestSupport(app).startEngine(app).signIn()
        s.leaveQueueWithVm()
        val intent = Intent(app, LaunchActivity::class.java).putExtra("gameId", "980000").putExtra("vmId", "vm-1")
        val launch = Robolectric.buildActivity(LaunchActivity::class.java, intent).setup()
        // lastOrNull takes the newest 28108 event, so an earlier report is not the one read.
        fun report() = BeaconReport.getInstance().events.lastOrNull { it.params["start_event_id"] == "28108" }
        assertTrue(PlayTestSupport.waitFor { report() != null })
        val data = JSONObject(report()!!.params["start_event_data"]!!).getJSONObject("data")
        assertEquals("0", data.getString("launch_state"))
        assertEquals("zone-1", data.getString("zone_id"))
        assertEquals("980000", data.getString("game_id"))
        // The JSON holds times as strings, so toLong makes them comparable with the stored Long.
        // The -1 default makes a missing key fail.
        assertEquals(data.getString("launch_time").toLong(), s.storage.getLong("cloud_pc_launch_time", -1))
        assertEquals(data.getString("real_launch_time").toLong(), s.storage.getLong("vm_real_launch_time", -1))
        // Takes the activity through its remaining lifecycle so it is not left open.
        launch.pause().stop().destroy()
    }
}
