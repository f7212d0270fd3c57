/*
 * Event pairing an integer id with a message, both optional through defaults.
 */
package app.event

data class EventGameMultiStatusChanged(val eventId:Int = 0,val msg:String = "") {
}
