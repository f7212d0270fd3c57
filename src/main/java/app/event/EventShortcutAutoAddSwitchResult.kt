/*
 * Immutable value holding one success flag, which defaults to false.
 */
package app.event

data class EventShortcutAutoAddSwitchResult(
    val isSuccess: Boolean = false
)
