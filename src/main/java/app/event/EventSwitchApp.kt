/*
 * Bundles a mutable flag, false by default, with title, content, button and URL strings.
 */
package app.event

data class EventSwitchApp(
    var switchApp : Boolean = false,
    var switchAppTitle : String = "",
    var switchAppContent : String = "",
    var switchAppBtn : String = "",
    var switchAppJumpUrl : String = "")
