/*
 * Wraps one integer ledStatus and accepts any Int value unchanged.
 */
package app.event

data class EventUpdateKeyboardLedStatus(val ledStatus: Int)
