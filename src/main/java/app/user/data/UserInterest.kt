/*
 * Immutable interest record for a product; the optional lists, hangMap and extraData default to
 * null.
 */
package app.user.data

data class UserInterest (
val type: Int,
val endTime: Long = 0L,
val productId: String,

    val frameInterestList:List<Int>? = null,
    val fpsInterestList:List<Int>? = null,
    val hangMap:Map<String, Int>? = null,
    val extraData: String? = null,
    )
