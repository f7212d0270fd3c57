package app.common.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

object ClipboardHelper {
    /**
     * Puts the text on the system clipboard under the label; false when there is no clipboard.
     */
    fun copyText(context: Context, label: String, text: String): Boolean {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager? ?: return false
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text))
        return true
    }
}
