/*
 * Holds the text of a single title item.
 */
package app.banner.model

data class ViewItemTitleV2(
    val text: String
)
