/*
 * Fetches maintenance status for a set of games through the injected StartAPI and turns the JSON
 * text it returns into a GameMaintainInfo for a callback. queryGameStatus starts the request on an
 * IO coroutine, and the listener's onSuccess passes the raw string to parseMaintainData. The
 * result, or null, is then posted to the main dispatcher.
 */
package app.codes.map

import com.tencent.start.base.api.game.StartAPI
import app.bootstrap.CrashReporter
import app.game.ui.model.GameMaintainInfo
import app.game.ui.model.GameMaintainItem
import app.game.ui.model.GameStatus
import com.tencent.start.sdk.listener.CGGameMaintainStatusListener
import app.util.Logger2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import org.jetbrains.anko.attempt
import org.koin.core.KoinComponent

internal class GameStatusChecker(private val api: StartAPI) : KoinComponent {
    companion object {
        const val TAG = "GameStatusManager"
    }

    fun queryGameStatus(gameIds: List<String>, callback: (GameMaintainInfo?) -> Unit) {
        // The request is launched in GlobalScope, so it is not tied to any caller's lifecycle and
        // cannot be cancelled from here.
        GlobalScope.launch(Dispatchers.IO) {
            // An empty id list is passed on as null
            (if (gameIds.isEmpty()) null else gameIds).let {
                api.queryGameStatus(
                    it,
                    object : CGGameMaintainStatusListener {
                        // Errors are logged and reported to the callback as null.
                        override fun onError(p0: Int, p1: Int, p2: Int) {
                            Logger2.logError("$TAG Error when queryGameStatus $p0 $p1 $p2")
                            GlobalScope.launch(Dispatchers.Main) { callback(null) }
                        }

                        override fun onSuccess(gameMaintainData: String) {
                            Logger2.log(gameMaintainData)

                            val data = parseMaintainData(gameMaintainData)

                            // The callback always runs on the main thread, and receives null
                            // when parsing fails.
                            GlobalScope.launch(Dispatchers.Main) {
                                callback(data)
                            }
                        }
                    })
            }
        }
    }

    /**
     * The return inside attempt exits this function with the parsed value, because attempt is
     * inline. Any exception thrown in the block is captured instead, logged with the raw payload,
     * reported, and turned into null.
     */
    private fun parseMaintainData(gameMaintainData: String): GameMaintainInfo? {
        attempt {
            val json = Json.parseToJsonElement(gameMaintainData)
            // A missing top-level key throws through !!, so the caller receives null.
            val serviceAvailable =
                json.jsonObject["serviceAvailable"]!!
                    .jsonPrimitive.boolean
            val serviceOnlineTime =
                json.jsonObject["serviceOnlineTime"]!!.jsonPrimitive.long
            // When the service is unavailable, the overall status is SERVER_MAINTAIN whatever the
            // per-game entries say.
            val status = if (serviceAvailable) GameStatus.GAME_NORMAL else GameStatus.SERVER_MAINTAIN

            val gameList: MutableList<GameMaintainItem> = mutableListOf()
            // A missing "data" key yields an empty game list. A "data" value that is not an array
            // throws, which fails the whole parse.
            json.jsonObject["data"]?.apply {
                this.jsonArray.forEach {
                    val gameId = it.jsonObject["gameId"]?.jsonPrimitive?.content.let { id ->
                        id ?: ""
                    }

                    val gameStatus = it.jsonObject["gameStatus"]?.jsonPrimitive?.int.let { status ->
                        status ?: -1
                    }

                    // Non-numeric onlineTime content throws from toLong and fails the whole parse
                    // rather than skipping the entry.
                    val onlineTime = it.jsonObject["onlineTime"]?.jsonPrimitive?.content?.toLong().let { status ->
                        status ?: 0L
                    }
                    // An entry is kept only with a gameId, a gameStatus and a positive onlineTime.
                    // For example, {gameId:"a", gameStatus:3, onlineTime:100} is kept, while
                    // onlineTime 0 is dropped.
                    if (gameId.isNotEmpty() && gameStatus != -1 && onlineTime > 0L) {
                        // Only status 3 means maintenance; any other kept value, such as 0 or 5,
                        // maps to GAME_NORMAL.
                        val s = if (gameStatus == 3) GameStatus.GAME_MAINTAIN else GameStatus.GAME_NORMAL
                        gameList.add(GameMaintainItem(gameId, s, onlineTime))
                    }
                }
            }
            return GameMaintainInfo(status, serviceOnlineTime, gameList)
        }.error?.let {
            Logger2.logException(it, "Error when parseMaintainData ${it.message} $gameMaintainData")
            CrashReporter.reportException(it)
        }
        return null
    }
}
