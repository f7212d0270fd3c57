/*
 * Immutable value holding intent, title, content, two button values and reason; every field has a
 * default, so it can be built with no arguments.
 */
package app.event

data class EventInGameDialog(
    val intent: Int = 2,
    val title: Int = 0,
    val content: String = "",
    val firstBtn: Int = 0,
    val secondBtn: Int = 0,
    val reason: Int = 0
)
