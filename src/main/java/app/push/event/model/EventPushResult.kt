/*
 * Carries one push event's type, channel and params, defaulting to zero or empty.
 */
package app.push.event.model

data class EventPushResult(
    val type: Int = 0,
    val channel: Int = 0,
    val params: String = ""
)
