package app.toast

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.dialog.DialogPriority
import app.dialog.StartDialogManager
import com.tencent.start.base.dialog.StartDialog

/**
 * An alert built by CustomAlertBuilder. show() inflates the layout into a StartDialog and hands
 * it to the dialog manager, which shows it in priority order. The layout marks its views with
 * tags: "title", "message", "subMessage", "first", "second" and "close"; a view whose text is
 * null is hidden, and a layout without a tag simply lacks that part.
 */
class CustomAlert(
    val context: FragmentActivity,
    private val layoutId: Int,
    private val themeId: Int,
    private val title: String?,
    private val message: CharSequence,
    private val subMessage: CharSequence?,
    private val first: String,
    private val second: String?,
    val operateTag: String?,
    private val startDialogManager: StartDialogManager,
    private val dialogPriority: DialogPriority,
    private val callback: Callback
) {
    interface Callback {
        fun canDismiss(): Boolean
        fun onClose()
        fun onFirst()
        fun onSecond()
    }

    private var dialog: StartDialog? = null

    fun show(): CustomAlert {
        val view = LayoutInflater.from(context).inflate(layoutId, null)
        bindText(view, "title", title)
        bindText(view, "message", message)
        bindText(view, "subMessage", subMessage)
        bindButton(view, "first", first) { callback.onFirst() }
        bindButton(view, "second", second) { callback.onSecond() }
        view.findViewWithTag<View>("close")?.setOnClickListener {
            callback.onClose()
            dismissIfAllowed()
        }
        val startDialog = StartDialog(context, themeId, startDialogManager, dialogPriority)
        startDialog.setContentView(view)
        startDialog.setCancelable(false)
        dialog = startDialog
        startDialogManager.show(startDialog)
        return this
    }

    fun dismiss() {
        dialog?.dismiss()
    }

    private fun dismissIfAllowed() {
        if (callback.canDismiss()) {
            dismiss()
        }
    }

    private fun bindText(root: View, tag: String, text: CharSequence?) {
        val textView = root.findViewWithTag<TextView>(tag) ?: return
        if (text == null) {
            textView.visibility = View.GONE
        } else {
            textView.text = text
        }
    }

    private fun bindButton(root: View, tag: String, text: String?, action: () -> Unit) {
        val button = root.findViewWithTag<TextView>(tag) ?: return
        if (text == null) {
            button.visibility = View.GONE
            return
        }
        button.text = text
        button.setOnClickListener {
            action()
            dismissIfAllowed()
        }
    }
}
