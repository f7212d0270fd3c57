/*
 * Holds an item's title, id, section, section index and card type, with typeIndex defaulting to 0.
 */
package app.banner.model

data class ViewItemEventParam(
    val title: String?,
    val id: String,
    val section: String,
    val sectionIndex: Int,
    val cardType: String,
    val typeIndex: Int = 0
)
