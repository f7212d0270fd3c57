/*
 * Holds one required integer tab index, with no range checked here.
 */
package app.event

data class EventTabSwitch(
    val tabIndex: Int,
)
