/*
 * Wraps the required content text, with no default, so every instance must supply it.
 */
package app.event

data class EventSimpleToast(
    val content: String
)
