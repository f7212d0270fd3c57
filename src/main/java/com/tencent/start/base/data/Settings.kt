package com.tencent.start.base.data

/**
 * The user's traffic settings: multi-channel optimisation, this month's accelerated times and
 * traffic, the level lists offered (comma-separated MB) and the chosen day and month limits (MB).
 */
data class Settings(
    val enableMultiChannelOpt: Boolean,
    val netMonthAccTimes: String,
    val netTrafficMonthCalculated: String,
    val trafficDayLevelList: String,
    val trafficMonthLevelList: String,
    val netTrafficDayLimit: String,
    val netTrafficMonthLimit: String
)
