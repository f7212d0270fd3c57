/*
 * Data-binding adapters that forward a tapped item id to a command and select a menu item from a
 * bound id.
 */
package ui.binding

import androidx.databinding.BindingAdapter
import com.google.android.material.bottomnavigation.BottomNavigationView

object BottomNavigationViewBindingAdapter {
    @JvmStatic
    @BindingAdapter("itemSelectedCommand")
    fun setItemSelectedCommand(view: BottomNavigationView, itemSelectedCommand: DelegateCommandWithParam<Int>?){
        // Returning true lets the tapped item show as selected, even when no command is bound.
        view.setOnNavigationItemSelectedListener { item -> itemSelectedCommand?.invoke(item.itemId); true }
    }

    @JvmStatic
    @BindingAdapter("itemSelected")
    fun setItemSelected(view: BottomNavigationView, id: Int) {
        view.selectedItemId = id
    }
}
