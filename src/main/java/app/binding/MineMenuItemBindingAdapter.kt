/*
 * Binds a MenuItem to a MineMenuItemLayout, and a null item leaves the layout's current data
 * unchanged.
 */
package app.binding

import androidx.databinding.BindingAdapter
import app.game.ui.model.MenuItem
import com.tencent.start.view.MineMenuItemLayout

object MineMenuItemBindingAdapter {

    @JvmStatic
    @BindingAdapter("menuItem")
    fun setMenuItem(view: MineMenuItemLayout, menuItem: MenuItem?) {
        menuItem?.apply { view.bindData(menuItem) }
    }


}
