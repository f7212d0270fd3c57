package com.tencent.start.event

/**
 * What the launch queue tells the launch page: 1 queue started, 2 queue failed (error or
 * timeout), 3 queue done and the launch goes on, 4 the user left the queue.
 */
data class EventGameQueueDialog(val eventType: Int)
