package app.codes.map

import app.game.ui.model.PopupWindowItem

/**
 * 弹窗管理: the popups that the start-dialog command delivered, waiting to be shown. A popup
 * delivered again under the same id replaces the waiting one.
 */
class PopupWindowManager {

    private val popupWindows = LinkedHashMap<String, PopupWindowItem>()

    @Synchronized
    fun addPopupWindow(popupWindow: PopupWindowItem) {
        popupWindows.remove(popupWindow.id)
        popupWindows[popupWindow.id] = popupWindow
    }

    /**
     * 有弹窗等待展示
     */
    @Synchronized
    fun shouldShowPopupWindow(): Boolean = popupWindows.isNotEmpty()

    /**
     * 取出全部等待展示的弹窗（按到达顺序）交给页面展示
     */
    @Synchronized
    fun takePopupWindows(): List<PopupWindowItem> = popupWindows.values.toList().also { popupWindows.clear() }
}
