/*
 * Holds an integer reason that defaults to zero when not given.
 */
package app.event

data class EventQuitCurrentPage(val reason: Int = 0)
