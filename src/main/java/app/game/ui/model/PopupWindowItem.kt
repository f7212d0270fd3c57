/*
 * Holds one popup's display data as an immutable value; equality and copy cover every constructor
 * field.
 */
package app.game.ui.model

/**
 * Only id and type are required; index defaults to -1.
 */
data class PopupWindowItem(val id: String, val index: Int = -1,
    val title: String = "", val content: String = "", val params: String ="",val type: String, val imgUrl: String = "",
    val urlType: String = "", val url: String = "", val bgImgUrl: String = "", val hasX: Boolean = false, val level: Int = 0,
    val firstButton: PopupWindowButton? = null, val secondButton: PopupWindowButton? = null,
    val startDialogTicket: String = "")
