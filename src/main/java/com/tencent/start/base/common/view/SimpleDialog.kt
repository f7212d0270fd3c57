package com.tencent.start.base.common.view

import android.app.Activity
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.dialog.DialogPriority
import app.dialog.StartDialogManager
import com.tencent.start.base.dialog.StartDialog

/**
 * A dialog on one data-binding layout. showDialog() binds the layout, hands the dialog to the
 * dialog manager (which shows it in priority order) and returns the binding for the caller to
 * fill in.
 */
open class SimpleDialog(
    activity: Activity,
    themeResId: Int,
    private val layoutId: Int,
    startDialogManager: StartDialogManager,
    dialogPriority: DialogPriority = DialogPriority.TWO
) : StartDialog(activity, themeResId, startDialogManager, dialogPriority) {

    fun <T : ViewDataBinding> showDialog(): T {
        val binding = DataBindingUtil.inflate<T>(LayoutInflater.from(activity), layoutId, null, false)
        setContentView(binding.root)
        onContentSet()
        startDialogManager.show(this)
        return binding
    }

    /**
     * Called after the content view is set and before the dialog is queued, for window setup.
     */
    protected open fun onContentSet() {}
}
