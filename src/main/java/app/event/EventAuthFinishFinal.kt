/*
 * Holds a required success flag plus module, error and sub codes, each defaulting to zero.
 */
package app.event

data class EventAuthFinishFinal(
    val success: Boolean,
    val module: Int = 0,
    val errorCode: Int = 0,
    val subCode: Int = 0)
