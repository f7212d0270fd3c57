/*
 * Data binding adapters for a Spinner. setSelectedIndex moves the selection from the model.
 * selectCommand installs a listener that passes the position and row id of each selected item to a
 * command.
 */
package ui.binding

import android.view.View
import android.widget.AdapterView
import android.widget.Spinner
import androidx.databinding.BindingAdapter
import kotlin.jvm.JvmStatic

/**
 * Spinner DataBind Adapter
 */
object SpinnerBindingAdapter {

    @JvmStatic
    @BindingAdapter(value = ["selectedIndex"])
    fun setSelectedIndex(view: Spinner, index: Int) {
        view.setSelection(index)
    }

    @JvmStatic
    @BindingAdapter(value = ["selectCommand"])
    fun selectCommand(view: Spinner, command: DelegateCommandWith2Params<Int, Long>?) {
        // Each binding replaces any item-selected listener set earlier. With a null command,
        // selections are caught but go nowhere.
        view.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // Losing the selection is not reported to the command.
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                command?.invoke(position, id)
            }
        }
    }
}
