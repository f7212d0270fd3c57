/*
 * Holds a latency Int plus two strings; every field has a default, so no-argument construction
 * works.
 */
package app.event

data class EventStatistics(
    val latency: Int = 0,
    val debugStatistics: String = "",
    val information: String = ""
)
