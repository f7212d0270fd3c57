/*
 * Checks that GameStatusChecker, taken from the Koin context, answers a query for two ids
 * asynchronously. The callback records which looper delivered the result, and
 * PlayTestSupport.waitFor polls until a result arrives.
 */
package app.codes.map

import android.os.Looper
import app.game.ui.model.GameMaintainInfo
import app.game.ui.model.GameMaintainItem
import app.game.ui.model.GameStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** Game status from the stand-in server, on the main thread; only status 3 is maintenance, items without an online time are dropped. */
@RunWith(RobolectricTestRunner::class)
class GameStatusCheckerTest {
    @After
    fun tearDown() {
        // Stopping Koin here means each test starts with a new context and new instances.
        stopKoin()
    }

    @Test
    fun maintenanceStatus() {
        val checker = KoinContextHandler.get().get<GameStatusChecker>()
        var info: GameMaintainInfo? = null
        var onMain = false
        checker.queryGameStatus(listOf("980000", "game-2")) {
            // This is recorded inside the callback because the assertion needs the delivering
            // thread, not the checking thread.
            onMain = Looper.myLooper() == Looper.getMainLooper()
            info = it
        }
        assertTrue(PlayTestSupport.waitFor { info != null })
        assertTrue(onMain)
        assertEquals(GameStatus.GAME_NORMAL, info!!.gameStatus)
        assertEquals(listOf(GameMaintainItem("game-2", GameStatus.GAME_MAINTAIN, 1893456000L)), info!!.gameItemList)
    }
}
