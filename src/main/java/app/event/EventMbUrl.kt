/*
 * Wraps a single required mbUrl string; instances compare by that value alone.
 */
package app.event

data class EventMbUrl(val mbUrl: String)
