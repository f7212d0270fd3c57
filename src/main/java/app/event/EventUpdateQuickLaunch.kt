/*
 * Holds a forceUpdate flag that defaults to false when omitted.
 */
package app.event

data class EventUpdateQuickLaunch(val forceUpdate: Boolean = false)
