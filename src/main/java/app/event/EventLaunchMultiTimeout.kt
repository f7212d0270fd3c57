/*
 * Carries one Boolean result, which is true when the event is constructed without arguments.
 */
package app.event

data class EventLaunchMultiTimeout(
    val result: Boolean = true
)
