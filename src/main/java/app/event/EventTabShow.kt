/*
 * Holds a show flag that defaults to false when constructed without arguments.
 */
package app.event

data class EventTabShow(
    val show: Boolean = false
)
