/*
 * Copies the wrapped TextView's text, read at each perform call, to the clipboard via
 * ClipboardHelper.
 */
package app.debug.settings

import android.widget.TextView
import app.common.utils.ClipboardHelper

class CopyDebugTextOne(private val textView: TextView) {
    fun perform() {
        ClipboardHelper.copyText(textView.context, "debug", textView.text.toString())
    }
}
