/*
 * Holds one reserve string that defaults to empty, compared by value.
 */
package app.event

data class EventNotBlackFrameComing( val reserve : String = "")
