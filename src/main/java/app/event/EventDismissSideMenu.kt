/*
 * Event holding two flags: whether the side menu and the tips are shown.
 */
package app.event

data class EventDismissSideMenu(val sideMenuShow:Boolean, val tipsShow:Boolean) {}
