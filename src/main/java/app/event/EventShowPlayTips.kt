/*
 * Immutable value pairing a message with an Int second, which defaults to 1.
 */
package app.event

data class EventShowPlayTips(
    val msg: String = "",
    val second: Int = 1
)
