/*
 * A dialog base that ties dismissal to a StartDialogManager: every dismiss listener, whether the
 * default or one set by a caller, ends by asking the manager to show the next dialog for this
 * dialog's priority. Key and generic motion events that the dialog does not consume are passed on
 * to the owning activity. On Android P, key dispatch first forces the window focus flag. The
 * priority property exposes the priority's enum ordinal, and sequenceId is a settable id.
 */
package com.tencent.start.base.dialog

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Build
import android.view.KeyEvent
import android.view.MotionEvent
import app.dialog.DialogPriority
import app.dialog.StartDialogManager
import app.util.Logger2
import org.koin.core.KoinComponent

/**
 * StartDialog works with StartDialogManager: whenever the dialog is
 * dismissed, the manager is told to show the next dialog.
 */
open class StartDialog(
    open val activity: Activity,
    themeResId: Int,
    open val startDialogManager: StartDialogManager,
    open val dialogPriority: DialogPriority
) : Dialog(activity, themeResId), KoinComponent {
    private var sId = 0

    init {
        // This calls super so the override below does not wrap this listener, which would call
        // showNextDialog twice per dismiss.
        super.setOnDismissListener {
            Logger2.log("StartDialogComponent default dismiss listener")
            this.startDialogManager.showNextDialog(this.dialogPriority)
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // On Android P, force the window focus flag of the view root through reflection
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            // Any reflection failure is swallowed, so the key event is still dispatched normally.
            try {
                val mAttachInfoField = window!!.decorView.parent::class.java.getDeclaredField("mAttachInfo")
                mAttachInfoField.isAccessible = true
                val attachInfo = mAttachInfoField[window!!.decorView.parent]
                val mHasWindowFocusField = attachInfo::class.java.getDeclaredField("mHasWindowFocus")
                mHasWindowFocusField.isAccessible = true
                mHasWindowFocusField[attachInfo] = true
            } catch (e: Exception) {
                // ignore
            }
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyDown(keyCode, event) || activity.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyUp(keyCode, event) || activity.onKeyUp(keyCode, event)
    }

    override fun onGenericMotionEvent(event: MotionEvent): Boolean {
        return super.onGenericMotionEvent(event) || activity.onGenericMotionEvent(event)
    }

    override fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        super.setOnDismissListener {
            Logger2.log("StartDialogComponent custom dismiss listener")
            // The caller's listener runs before the manager shows the next dialog. Passing null
            // keeps only the manager call.
            listener?.onDismiss(this)
            startDialogManager.showNextDialog(dialogPriority)
        }
    }

    val priority: Int
        get() = dialogPriority.ordinal

    var sequenceId: Int
        get() = sId
        set(id) {
            sId = id
        }
}
