/*
 * Carries one dataSourceId string, which falls back to empty when the caller omits it.
 */
package app.event

data class EventNegativeFeedback(val dataSourceId: String = "")
