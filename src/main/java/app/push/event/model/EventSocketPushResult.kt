/*
 * Wraps a route string as an event value compared by data-class equality.
 */
package app.push.event.model

data class EventSocketPushResult(val route: String)
