package com.tencent.start.common.json

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A hang-up status answer: status 1 while the VM hangs, 3 once the hang is over; endType tells
 * why it ended (0 while none has ended).
 */
@Serializable
data class CheckHangInfo(
    val status: Int = 0,
    @SerialName("end_type") val endType: Int = 0,
    @SerialName("remain_time") val remainTime: Long = 0L
)
