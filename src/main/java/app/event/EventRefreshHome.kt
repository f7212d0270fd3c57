/*
 * Carries one required forceRefresh flag, compared by value like any data class.
 */
package app.event

data class EventRefreshHome(val forceRefresh: Boolean)
