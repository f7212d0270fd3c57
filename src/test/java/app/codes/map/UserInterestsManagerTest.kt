package app.codes.map

import android.os.Looper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The interests from the stand-in server; a tried fps interest sets its expiry-toast key
 * (key + end time), and the hang interest's timer (end time s x 1000 - server time ms) fetches again when it expires;
 * with the user's properties read the fps key is the VIP one and the held quality try arms its timer.
 */
@RunWith(RobolectricTestRunner::class)
class UserInterestsManagerTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun interestsKeyAndExpiryTimer() {
        val s = PlayTestSupport(RuntimeEnvironment.getApplication()).signIn()
        val interests = KoinContextHandler.get().get<UserInterestsManager>()
        var fetched = false
        interests.getUserInterests(successAction = { fetched = true })
        assertTrue(PlayTestSupport.waitFor { fetched && interests.interestLiveData.value == 1_700_000_000_000L })
        // the user properties (none fps [30], VIP [30, 60]) make fps 60 a VIP-over-none value: the VIP key
        // the key is written just after the success callback, on the request's thread
        assertTrue(PlayTestSupport.waitFor { s.storage.getBoolean(UserInterestsManager.KEY_TOAST_EXPIRE_VIP + 1700, false) })

        val delay = 4102444800L * 1000 - s.api.serverTime()
        interests.interestLiveData.value = 0L
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(delay - 60_000))
        assertEquals(0L, interests.interestLiveData.value)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(120_000))
        assertTrue(PlayTestSupport.waitFor { interests.interestLiveData.value == 1_700_000_000_000L })

        // the held quality try (1080 is outside the non-VIP user's property) arms its timer, re-armed by that fetch
        val qualityDelay = 4102531200L * 1000 - s.api.serverTime()
        interests.interestLiveData.value = 0L
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(qualityDelay - 60_000))
        assertEquals(0L, interests.interestLiveData.value)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(120_000))
        assertTrue(PlayTestSupport.waitFor { interests.interestLiveData.value == 1_700_000_000_000L })
    }
}
