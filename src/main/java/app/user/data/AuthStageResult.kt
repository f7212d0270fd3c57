/*
 * Mutable result of one auth stage; only stage is read-only, defaulting to 0x01.
 */
package app.user.data

data class AuthStageResult (
    var module: Int = 0,
    var errorCode: Int = 0,
    var subCode: Int = 0,
    var success: Boolean = false,

    val stage: Int = 0x01,
    var reason: Int = 0,
    var flag: Int = 0,
    var tempToken: String = "",

    var message: String = ""
)
