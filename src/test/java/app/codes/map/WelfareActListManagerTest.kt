package app.codes.map

import app.event.EventShowWelfareAct
import com.tencent.beacon.event.open.BeaconReport
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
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
 * Logged out, the welfare list comes from the stand-in server; the first unviewed act with tags
 * is announced and kept, and its tag's show and dismissal are reported (29503, 29504) with id, name and type.
 * A logout (UserAuthManager.logout, as the settings page runs it) fetches the logged-out list again.
 */
@RunWith(RobolectricTestRunner::class)
class WelfareActListManagerTest {
    private var announced = false

    @Subscribe
    fun onShow(event: EventShowWelfareAct) {
        announced = true
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
        stopKoin()
    }

    @Test
    fun unloggedListAndTagEvents() {
        EventBus.getDefault().register(this)
        val welfare = KoinContextHandler.get().get<WelfareActListManager>()
        welfare.initDataWithUnLogin()
        assertTrue(PlayTestSupport.waitFor { announced && welfare.getWelfareActInfo() != null })
        val info = welfare.getWelfareActInfo()!!
        assertEquals(13, info.id)
        assertEquals("https://localhost/tag.png", info.actTag)
        assertEquals("https://localhost/welfare", info.jumpUrl)

        welfare.setShowWelfareActChanged(info)
        welfare.setShowWelfareActChanged(info)
        welfare.setShowWelfareActChanged(null)
        val events = BeaconReport.getInstance().events.map { it.params["start_event_id"] to it.params["start_event_data"] }
            .filter { it.first == "29503" || it.first == "29504" }.takeLast(3)
        val data = "{\"result\":\"0\",\"code\":\"\",\"data\":{\"activity_id\":\"13\",\"activity_name\":\"Sign-in gift\",\"type\":\"1\"}}"
        assertEquals(listOf("29503" to data, "29504" to data), events)
    }

    @Test
    fun logoutFetchesUnloggedList() {
        val auth = PlayTestSupport(RuntimeEnvironment.getApplication()).signIn().auth
        val welfare = KoinContextHandler.get().get<WelfareActListManager>()
        auth.logout()
        assertTrue(PlayTestSupport.waitFor { welfare.getWelfareActInfo()?.id == 13 })
    }
}
