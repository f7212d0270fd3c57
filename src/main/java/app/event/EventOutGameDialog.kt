/*
 * Pairs an integer intent code with a content string, both required.
 */
package app.event

data class EventOutGameDialog(
    val intent: Int,
    val content: String
)
