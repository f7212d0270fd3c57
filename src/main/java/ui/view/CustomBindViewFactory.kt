package ui.view

import android.content.Context
import android.view.View

/** Builds the view that stands for one bound item (RadioGroupBindingAdapter's "viewFactory"). */
interface CustomBindViewFactory<T> {
    fun createView(context: Context, item: T): View
}
