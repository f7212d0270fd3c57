/*
 * Holds one immutable time string that defaults to empty.
 */
package app.event

data class EventAskIfCanArchive( val time : String = "")
