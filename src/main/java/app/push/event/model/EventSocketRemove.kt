/*
 * Wraps the integer id to remove as a value compared by data-class equality.
 */
package app.push.event.model

data class EventSocketRemove(val removeId: Int)
