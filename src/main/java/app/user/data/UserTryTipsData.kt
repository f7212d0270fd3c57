/*
 * Immutable interest type and level with an end time defaulting to zero.
 */
package app.user.data

data class UserTryTipsData(
    val interestType: Int,
    val interestLevel: Int,
    val endTime: Long = 0,
)
