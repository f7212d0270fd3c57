/*
 * Wraps the StartAPI game-queue calls: querying queue state, leaving the queue, and turning a
 * queue JSON string into QueueData. Each SDK call gets an anonymous listener. On error, that
 * listener triggers the auth handler when isAuthError matches, logs the codes and sends a failure
 * event through BeaconAPI. On success, it reads fields from the JSON reply with
 * kotlinx.serialization. Query results go back through the caller's callback, while quit results
 * are only logged. Quitting needs both the given start token and the queue token held by
 * LaunchQueueComponent.
 */
package app.queue.service

import com.tencent.start.game.queue.data.QueueData
import com.tencent.start.manager.UserAuthManager
import com.tencent.start.sdk.listener.CGGameQueueInfoListener
import com.tencent.start.sdk.listener.CGQuitGameQueueListener
import app.game.queue.LaunchQueueComponent
import com.tencent.start.base.api.report.BeaconAPI
import app.util.device.isAuthError
import com.orhanobut.logger.Logger
import com.tencent.start.base.api.game.StartAPI
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.inject

/**
 * Apart from StartAPI, dependencies are fetched from Koin with get at the moment a branch needs
 * them, so UserAuthManager, BeaconAPI and LaunchQueueComponent are resolved on each use rather
 * than held in fields.
 */
class GameQueueRequest : KoinComponent {

    private val startApi: StartAPI by inject()

    companion object {
        const val TAG = "GameQueue"
    }

    /**
     * The callback fires once per listener call: on error with null data and the three codes, and
     * on success with a QueueData and all codes zero.
     */
    fun queryGameQueueInfo(startToken: String, callback: (data: QueueData?, retCode: Int, errCode: Int, subErrCode: Int) -> Unit) {
        Logger.i( "$TAG queryGameQueueInfo")
        startApi.queryGameQueue(startToken, object : CGGameQueueInfoListener {
            override fun onError(retCode: Int, errCode: Int, subErrCode: Int) {
                if (isAuthError(retCode, errCode, subErrCode)) {
                    get<UserAuthManager>().handleAuthError()
                }
                val err = "$retCode-$errCode-$subErrCode"
                Logger.i( "$TAG queryGameQueueInfo onError: $err")
                // The callback runs before the failure report, so an exception thrown inside the
                // callback would skip the report.
                callback(null, retCode, errCode, subErrCode)
                queueRequestErrorUpload(retCode, errCode, subErrCode)
            }

            override fun onSuccess(info: String?) {
                Logger.i( "$TAG queryGameQueueInfo onSuccess: $info")

                // Stays the default QueueData unless queue_status is non-zero, so a null or empty
                // reply, a zero status and any parse exception all reach the callback as this
                // default with zero codes.
                var queueData = QueueData()
                if (info.isNullOrEmpty()) {
                    callback(queueData, 0, 0, 0);
                    return
                }
                try {
                    val rootElement = Json.parseToJsonElement(info)
                    // code and message are only logged and do not change the result.
                    val code = rootElement.jsonObject["code"]?.jsonPrimitive?.int ?: -1
                    val message = rootElement.jsonObject["message"]?.jsonPrimitive?.content ?: ""
                    val instance_id = rootElement.jsonObject["instance_id"]?.jsonPrimitive?.content ?: ""
                    val enter_ts = rootElement.jsonObject["enter_ts"]?.jsonPrimitive?.long ?: -1L
                    val schedule_success_ts = rootElement.jsonObject["schedule_success_ts"]?.jsonPrimitive?.long ?: -1L
                    var queue_status = rootElement.jsonObject["queue_status"]?.jsonPrimitive?.int ?: 0
                    Logger.i( "$TAG queryGameQueueInfo code: $code, msg: $message")

                    // takeIf drops an explicit JSON null so jsonObject is never called on it; a
                    // missing or null allocate_result leaves index -1, token "" and queue type -1.
                    val allocate_result = rootElement.jsonObject["allocate_result"]?.takeIf { it !is JsonNull }?.jsonObject
                    val allocate_result_index = allocate_result?.let { it.jsonObject["index"]?.jsonPrimitive?.int } ?: -1
                    val allocate_result_token = allocate_result?.let { it.jsonObject["token"]?.jsonPrimitive?.content } ?: ""
                    var allocate_result_queue_type = -1
                    if (allocate_result != null) {
                        // The type is taken only from a present, non-null queue_info, so
                        // {"queue_info":{"type":2}} gives 2 and anything else keeps -1.
                        allocate_result.jsonObject["queue_info"]?.let {
                            if (it !is JsonNull) {
                                it.jsonObject["type"]?.jsonPrimitive?.int?.let {
                                    allocate_result_queue_type = it
                                }
                            }
                        }
                    }
                    val game_info = rootElement.jsonObject["game_info"]?.takeIf { it !is JsonNull }
                    val game_id = game_info?.let { it.jsonObject["game_id"]?.jsonPrimitive?.content } ?: ""

                    Logger.i( "$TAG queryGameQueueInfo: [$queue_status]-[$allocate_result_index]-[$allocate_result_queue_type]-[$instance_id]-[$enter_ts]-[$schedule_success_ts]-[$game_id]")
                    // For example, queue_status 3 with allocate_result {"index":5} yields a
                    // QueueData with status 3 and index 5, while queue_status 0 keeps the default
                    // even when other fields are filled.
                    if (queue_status != 0) {
                        queueData = QueueData(queue_status, allocate_result_index, allocate_result_queue_type,
                                        instance_id, allocate_result_token, enter_ts, schedule_success_ts, game_id)
                    }
                } catch (e: Throwable) {
                    Logger.e(e, "$TAG queryGameQueueInfo $e")
                }
                callback(queueData, 0, 0, 0)
            }
        })
    }

    /**
     * Returns without any SDK call when the start token is null or empty or when
     * LaunchQueueComponent's queueToken is empty; the caller gets no result in any case.
     */
    fun quitGameQueue(startToken: String?) {
        Logger.i( "$TAG quitGameQueue")
        if (startToken.isNullOrEmpty()) {
            Logger.w("$TAG quitGameQueue startToken is null")
            return
        }

        val queueToken = get<LaunchQueueComponent>().queueToken
        if (queueToken.isEmpty()) {
            Logger.w("$TAG quitGameQueue queueToken is null")
            return
        }

        Logger.i( "$TAG quitGameQueue startToken: $startToken ,queueToken: $queueToken")
        startApi.quitGameQueue(startToken, queueToken, object : CGQuitGameQueueListener {
            override fun onError(retCode: Int, errCode: Int, subErrCode: Int) {
                if (isAuthError(retCode, errCode, subErrCode)) {
                    get<UserAuthManager>().handleAuthError()
                }
                Logger.i( "$TAG quitGameQueue onError: $retCode-$errCode-$subErrCode")
                quitQueueRequestErrorUpload(retCode, errCode, subErrCode)
            }

            // The reply is parsed only for logging; a null body is ignored and parse errors are
            // logged and swallowed.
            override fun onSuccess(info: String?) {
                Logger.i( "$TAG quitGameQueue onSuccess")
                info?.let {
                    try {
                        val rootElement = Json.parseToJsonElement(it)
                        val code = rootElement.jsonObject["code"]?.jsonPrimitive?.int ?: -1
                        val message = rootElement.jsonObject["message"]?.jsonPrimitive?.content ?: ""
                        Logger.i( "$TAG quitGameQueue code: $code ,message: $message")
                    } catch (e: Throwable) {
                        Logger.e(e, "$TAG quitGameQueue $e")
                    }
                }
            }
        })
    }

    /**
     * Reads a flat queue JSON, whose index, token and queue_info sit at the top level instead of
     * under allocate_result as in queryGameQueueInfo. Returns null for null or empty input, a
     * missing or zero queue_status, or any parse error.
     */
    fun parseGameQueueInfo(data: String?): QueueData? {
        if (data.isNullOrEmpty()) {
            Logger.i( "$TAG parseGameQueueInfo data is null")
            return null
        }

        var queueData: QueueData? = null
        try {
            val rootElement = Json.parseToJsonElement(data)
            val status = rootElement.jsonObject["queue_status"]?.jsonPrimitive?.int ?: 0
            if (status == 0) {
                Logger.w("$TAG parseGameQueueInfo status invalid")
                return queueData
            }

            val index = rootElement.jsonObject["index"]?.jsonPrimitive?.int ?: -1
            val estimateTs = rootElement.jsonObject["enter_ts"]?.jsonPrimitive?.long ?: -1L
            val allocateTs = rootElement.jsonObject["schedule_success_ts"]?.jsonPrimitive?.long ?: -1L
            // regionName is logged but not stored in the result.
            val regionName = rootElement.jsonObject["game_zone_id"]?.jsonPrimitive?.content ?: ""
            val gameID = rootElement.jsonObject["game_id"]?.jsonPrimitive?.content ?: ""
            // The top-level token fills the same QueueData slot that allocate_result's token fills
            // in queryGameQueueInfo.
            val startToken = rootElement.jsonObject["token"]?.jsonPrimitive?.content ?: ""
            // Yields -1 when queue_info is missing, JSON null or lacks a type.
            val queueType = rootElement.jsonObject["queue_info"]?.let {
                if (it !is JsonNull) {
                    it.jsonObject["type"]?.jsonPrimitive?.int ?: -1
                } else -1
            } ?: -1

            Logger.i( "$TAG parseGameQueueInfo: [$gameID-$regionName]-[$status]-[$index]-[$queueType]-[$estimateTs]-[$allocateTs]")

            // The instance id slot is left null because this input carries no instance_id.
            queueData = QueueData(status, index, queueType, null, startToken, estimateTs, allocateTs, gameID)
        } catch (e: Throwable) {
            Logger.e(e, "$TAG parseGameQueueInfo $e")
        }
        return queueData
    }

    /**
     * The three codes are joined with no separator into the report data, so 1, 2 and 3 become
     * "123".
     */
    private fun quitQueueRequestErrorUpload(errCode: Int, errCode1: Int, errCode2: Int) {
        Logger.i( "$TAG quitQueueRequestErrorUpload")
        // 29334: quit queue request error event
        get<BeaconAPI>().reportFailureWithData(
                29334, 0, "$errCode$errCode1$errCode2")
    }

    /**
     * Runs from the query error path after the caller's callback, joining the codes the same way.
     */
    private fun queueRequestErrorUpload(errCode: Int, errCode1: Int, errCode2: Int) {
        Logger.i( "$TAG queueRequestErrorUpload")
        // 29333: query queue request error event
        get<BeaconAPI>().reportFailureWithData(
                29333, 0, "$errCode$errCode1$errCode2")
    }

}
