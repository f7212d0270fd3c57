package app.event

import app.game.ui.model.PopupWindowItem

/**
 * 场景内的弹窗信息
 */
data class EventSDKGamePopupWindow(val scene : String, val popupWindowItemList : List<PopupWindowItem>) {}
