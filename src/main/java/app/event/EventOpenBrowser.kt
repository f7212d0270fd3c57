/*
 * Holds one target string that is non-nullable and must always be supplied.
 */
package app.event

data class EventOpenBrowser(val target: String)
