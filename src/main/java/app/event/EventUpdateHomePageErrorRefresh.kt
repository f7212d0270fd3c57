/*
 * Carries a single required isShow flag, with no default.
 */
package app.event

data class EventUpdateHomePageErrorRefresh(
    val isShow: Boolean
)
