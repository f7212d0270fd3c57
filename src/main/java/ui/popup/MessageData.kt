package ui.popup

/**
 * A message queued for a toast popup: its text, how long it stays on screen in milliseconds, its
 * place in the queue (higher first) and its kind.
 */
data class MessageData(
    val message: String,
    val duration: Int = 2000,
    val priority: Int = 0,
    val type: Int = 0
)
