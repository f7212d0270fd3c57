/*
 * Immutable product interest entry: end and expiry times default to 0, isTry must be given, and
 * the collections are nullable.
 */
package app.user.data

data class UserInterestData(
    val type: Int,
    val productId: String,
    val endTime: Long = 0L,
    val expireTime: Long = 0L,
    val isTry: Boolean,
    val interestList: List<Int>? = null,
    val hangMap: Map<String, Long>? = null,
    val extraData: String? = null,
    val property: Int = 0,
)
