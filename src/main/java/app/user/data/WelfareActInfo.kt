/*
 * Holds one item's id, title, viewed flag, tag and jump data, with no defaults.
 */
package app.user.data

data class WelfareActInfo(
    val id : Int,
    val title : String,
    val viewed : Boolean,
    val actTag : String,
    val jumpType : String,
    val jumpUrl : String
)
