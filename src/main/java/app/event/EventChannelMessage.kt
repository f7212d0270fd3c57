/*
 * Immutable holder for one message string, defaulting to empty when omitted.
 */
package app.event

data class EventChannelMessage(val message: String = "")
