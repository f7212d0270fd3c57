/*
 * Holds a tips status, a tips MD5 and three Long time values, every one required.
 */
package app.event

data class EventMaintainServiceStatus(
    val tipsStatus: Int,
    val tipsMd5: String,
    val serverTime: Long,
    val offlineTime: Long,
    val onlineTime: Long
)
