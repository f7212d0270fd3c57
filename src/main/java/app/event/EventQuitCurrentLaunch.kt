/*
 * Carries a single required needStop flag with no default value.
 */
package app.event

data class EventQuitCurrentLaunch(val needStop: Boolean)
