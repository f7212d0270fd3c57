/*
 * Event strategy query result; every field defaults to false or 0.
 */
package app.event

data class EventStrategyQueryResponse(
    val showNewUserLayout: Boolean = false,
    val closeTimeTs: Long = 0,
    val leftMinutes: Int = 0
)
