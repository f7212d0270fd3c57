/*
 * Immutable value holding two flags, show and fromCmdPush, both defaulting to false.
 */
package app.event

data class EventShowWelfareAct(val show: Boolean = false, val fromCmdPush: Boolean = false)
