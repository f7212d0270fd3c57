/*
 * Holds one reserve string that defaults to empty, so it can be built with no arguments.
 */
package app.event

data class EventReconnectSuccess(
    val reserve: String = ""
)
