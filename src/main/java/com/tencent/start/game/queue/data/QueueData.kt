package com.tencent.start.game.queue.data

/**
 * One state of the user's game queue as the server reports it: status (0 none, 2 queuing, 3
 * allocated, 4 timed out), the place (queueCount), the queue type (accType), the game instance, the
 * queue token and the enter and allocation times in seconds. A null instance id reads as "".
 */
class QueueData(
    val status: Int = 0,
    val queueCount: Int = 0,
    val accType: Int = 0,
    instanceId: String? = "",
    val queueToken: String = "",
    val queuePos: Long = 0,
    val scheduleSuccessTs: Long = 0,
    val gameId: String = ""
) {
    val gameInstanceId: String = instanceId ?: ""

    override fun toString(): String =
        "QueueData(status=$status, queueCount=$queueCount, accType=$accType, gameInstanceId=$gameInstanceId, " +
            "queueToken=$queueToken, queuePos=$queuePos, scheduleSuccessTs=$scheduleSuccessTs, gameId=$gameId)"
}
