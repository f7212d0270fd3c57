package ui.binding

import android.widget.CheckBox
import androidx.databinding.BindingAdapter

object CheckBoxBindingAdapter {
    //BindingAdapter in a Kotlin file must be declared with JvmStatic in an object/companion object or a top-level function
    @JvmStatic
    @BindingAdapter("checkCommand")
    fun setCheckCommand(view: CheckBox, checkCommand: DelegateCommandWithParam<Boolean>?){
        // With a null command the listener stays installed but does nothing, and the box still
        // toggles.
        view.setOnCheckedChangeListener { buttonView, isChecked ->
            checkCommand?.invoke(isChecked)
        }
    }
}
