/*
 * Event with a single optional string field, so it can be created with no arguments.
 */
package app.event

data class EventDoReconnect(val reserve: String = "") {}
