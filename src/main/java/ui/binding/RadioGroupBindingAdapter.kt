/*
 * Data binding adapters for RadioGroup. One fills the group with a view built by the factory for
 * each item. The other three give two-way binding of the checked id: the listener set in
 * setCheckedIdChanged tells the binding to read the id back through getCheckedId, and setCheckedId
 * pushes model values into the view.
 */
package ui.binding

import android.widget.RadioGroup
import androidx.databinding.BindingAdapter
import androidx.databinding.InverseBindingAdapter
import androidx.databinding.InverseBindingListener
import ui.view.CustomBindViewFactory
import kotlin.jvm.JvmStatic

/**
 * RadioGroup DataBind Adapter
 */
object RadioGroupBindingAdapter {

    @JvmStatic
    @BindingAdapter(value = ["checkItems", "viewFactory"])
    fun <T> setCheckItems(view: RadioGroup, items: List<T>, factory: CustomBindViewFactory<T>) {
        // Old children are removed first, so a new list replaces the buttons instead of appending
        // to them; an empty list leaves the group empty.
        view.removeAllViews()
        for (item in items) {
            val button = factory.createView(view.context, item)
            view.addView(button)
        }
    }

    @JvmStatic
    @BindingAdapter(value = ["checkedId"])
    fun setCheckedId(view: RadioGroup, checkedId: Int) {
        // Calling check only on a real change keeps a value that just came from the view from
        // being written straight back into it.
        if (checkedId != view.checkedRadioButtonId) {
            view.check(checkedId)
        }
    }

    @JvmStatic
    @InverseBindingAdapter(attribute = "checkedId", event = "checkedChanged")
    fun getCheckedId(view: RadioGroup): Int {
        return view.checkedRadioButtonId
    }

    @JvmStatic
    @BindingAdapter("checkedChanged")
    fun setCheckedIdChanged(view: RadioGroup, listener: InverseBindingListener) {
        // The callback's arguments are ignored because the binding pulls the id itself through
        // getCheckedId. This replaces any checked-change listener set earlier on the group.
        view.setOnCheckedChangeListener { group, checkedId -> listener.onChange() }
    }
}
