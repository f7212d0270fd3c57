// Stand-in for Anko (org.jetbrains.anko, anko-commons and anko-sdk): the alert DSL and the views
// the debug settings dialog builds with it.
package org.jetbrains.anko

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView

/** Builds a dialog: title-less, with a custom view and buttons. */
interface AlertBuilder<out D : DialogInterface> {
    val ctx: Context
    var customView: View
    fun positiveButton(buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit)
    fun negativeButton(buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit)
    fun build(): D
    fun show(): D
}

/** An AlertBuilder over android.app.AlertDialog.Builder. */
class AndroidAlertBuilder(override val ctx: Context) : AlertBuilder<AlertDialog> {
    private val builder = AlertDialog.Builder(ctx)
    private var view: View? = null

    /**
     * Reading this gives back the view that was set and throws only before one is set; in Anko the
     * getter always throws, as the property is write-only.
     */
    override var customView: View
        get() = view ?: throw IllegalStateException("no custom view set")
        set(value) {
            view = value
            builder.setView(value)
        }

    override fun positiveButton(buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setPositiveButton(buttonTextResource) { dialog, _ -> onClicked(dialog) }
    }

    override fun negativeButton(buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setNegativeButton(buttonTextResource) { dialog, _ -> onClicked(dialog) }
    }

    override fun build(): AlertDialog = builder.create()

    override fun show(): AlertDialog = builder.show()
}

fun Context.alert(init: AlertBuilder<DialogInterface>.() -> Unit): AlertBuilder<DialogInterface> =
    AndroidAlertBuilder(this).apply { init() }

/** The receiver of a customView block: it takes the one top-level view the block makes. */
class AnkoContext(val ctx: Context) : ViewManager {
    var view: View? = null
        private set

    override fun addView(view: View, params: ViewGroup.LayoutParams?) {
        if (this.view != null) throw IllegalStateException("a custom view holds one top-level view")
        this.view = view
    }

    override fun updateViewLayout(view: View, params: ViewGroup.LayoutParams) {
        throw UnsupportedOperationException()
    }

    override fun removeView(view: View) {
        throw UnsupportedOperationException()
    }
}

fun AlertBuilder<*>.customView(dsl: AnkoContext.() -> Unit) {
    val context = AnkoContext(ctx)
    context.dsl()
    customView = context.view ?: throw IllegalStateException("the custom view block made no view")
}

/**
 * Anko throws its own AnkoException for an unknown parent, where this stub throws
 * IllegalArgumentException.
 */
private fun ViewManager.ctx(): Context = when (this) {
    is ViewGroup -> context
    is AnkoContext -> ctx
    else -> throw IllegalArgumentException("$this is not a ViewGroup or AnkoContext")
}

/** Runs init on the new view, then adds it to this manager. */
private fun <V : View> ViewManager.ankoView(factory: (Context) -> V, init: V.() -> Unit): V {
    val view = factory(ctx())
    view.init()
    when (this) {
        is ViewGroup -> addView(view)
        else -> addView(view, null)
    }
    return view
}

fun ViewManager.scrollView(init: ScrollView.() -> Unit): ScrollView = ankoView(::ScrollView, init)

/**
 * This stub builds a plain vertical LinearLayout, so children get no lparams helpers; Anko builds
 * its _LinearLayout subclass for this.
 */
fun ViewManager.verticalLayout(init: LinearLayout.() -> Unit): LinearLayout =
    ankoView({ LinearLayout(it).apply { orientation = LinearLayout.VERTICAL } }, init)

fun ViewManager.textView(init: TextView.() -> Unit): TextView = ankoView(::TextView, init)

fun ViewManager.editText(init: EditText.() -> Unit): EditText = ankoView(::EditText, init)

fun ViewManager.checkBox(init: CheckBox.() -> Unit): CheckBox = ankoView(::CheckBox, init)

fun ViewManager.spinner(init: Spinner.() -> Unit): Spinner = ankoView(::Spinner, init)

fun ViewManager.button(init: Button.() -> Unit): Button = ankoView(::Button, init)
