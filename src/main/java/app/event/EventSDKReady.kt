/*
 * Event reporting success and whether an update is needed, with a network error flag that defaults
 * to false.
 */
package app.event

data class EventSDKReady(val success:Boolean, val needUpdate:Boolean, val netWorkError:Boolean = false) {
}
