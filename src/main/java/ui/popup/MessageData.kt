package ui.popup

/**
 * A message queued for a toast popup: its text, how long it stays on screen in milliseconds and
 * its kind (StartToastManager.TYPE_CUSTOM 9 goes to the system toast; TYPE_TEXT 10 and
 * TYPE_LOADING 11 are queued, the higher kind first).
 */
data class MessageData(
    val message: String,
    val duration: Int = 2000,
    val type: Int = 0
)
