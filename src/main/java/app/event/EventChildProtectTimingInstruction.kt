/*
 * Bundles an integer type with four required strings: msg, rule, url and trace.
 */
package app.event

data class EventChildProtectTimingInstruction(
    val type: Int,
    val msg: String,
    val rule: String,
    val url: String,
    val trace: String
)
