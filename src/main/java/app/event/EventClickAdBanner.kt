/*
 * Wraps a single nullable target string, so null is a permitted value.
 */
package app.event

data class EventClickAdBanner(val target: String?)
