/*
 * Interface for making a view from a value of type T.
 */
package app.toast

import android.content.Context
import android.view.View

interface ViewFactory<T> {

    fun createView(context: Context, data: T): View

}
