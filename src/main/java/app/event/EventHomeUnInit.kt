/*
 * Immutable value holding one message string, which defaults to empty.
 */
package app.event

data class EventHomeUnInit(
    val msg: String = "",
)
