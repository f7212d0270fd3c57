/*
 * Dialog callback that takes the dialog and does nothing.
 */
package app.debug.settings

import android.content.DialogInterface

internal object NoOpDialogListener : (DialogInterface) -> Unit {

    override fun invoke(it: DialogInterface) {
    }
}
