/*
 * Holds only a reserve string defaulting to empty, so instances built without arguments compare
 * equal.
 */
package app.event

data class EventStartGame(
    val reserve: String = ""
)
