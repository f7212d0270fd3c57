package com.tencent.start.base.common.view

import android.app.Activity
import android.view.ViewGroup
import app.dialog.DialogPriority
import app.dialog.StartDialogManager

/**
 * A SimpleDialog as wide as the screen, placed by gravity (e.g. a bottom sheet).
 */
class FullWidthDialog(
    private val gravity: Int,
    activity: Activity,
    themeResId: Int,
    layoutId: Int,
    startDialogManager: StartDialogManager,
    dialogPriority: DialogPriority = DialogPriority.TWO
) : SimpleDialog(activity, themeResId, layoutId, startDialogManager, dialogPriority) {

    override fun onContentSet() {
        window?.let {
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            it.setGravity(gravity)
        }
    }
}
