/*
 * Immutable event carrying one text value, compared by value as a data class.
 */
package app.event

data class EventDecodeNotify(val text:String) {
}
