/*
 * Binds selection, enabled state and a click command to a SideMenuSelectTextView, where a click
 * calls the command with clickParam.
 */
package app.binding

import androidx.databinding.BindingAdapter
import ui.binding.DelegateCommandWithParam
import app.common.utils.ClickCallback
import com.tencent.start.common.view.SideMenuSelectTextView

object SideMenuSelectTextViewBindingAdapter {

    @JvmStatic
    @BindingAdapter(value = ["clickCommand", "clickParam", "selected", "enable"])
    fun <T> setTextStatus(view: SideMenuSelectTextView, clickCommand: DelegateCommandWithParam<T>?, param: T, isSelected: Boolean, enable: Boolean?) {
        // A null enable leaves the enabled state as it was, while selection is always applied and
        // refresh runs after both.
        enable?.apply { view.setEnable(this) }
        view.isSelected = isSelected
        view.refresh()
        // Each rebind replaces the listener; a null clickCommand makes clicks do nothing, and long
        // clicks never act.
        view.setOnClickListener(object : ClickCallback() {
            override fun onClick() {
                clickCommand?.invoke(param)
            }

            override fun onLongClick() {

            }
        })
    }
}
