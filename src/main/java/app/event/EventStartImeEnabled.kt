/*
 * Pairs a required enable flag with required x and y Float values.
 */
package app.event

data class EventStartImeEnabled(
    val enable: Boolean,
    val x: Float,
    val y: Float
)
