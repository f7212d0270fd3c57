/*
 * Event carrying a URL string and a string-to-string cookie map.
 */
package app.event

data class EventRequestWebsite(
    val url:String,
    val cookie:HashMap<String, String>,
) {
}
