package com.tencent.start.component.toast

import android.view.ViewGroup
import com.tencent.start.ui.StartBaseActivity

/**
 * A toast in StartToastManager's queue. The manager orders by height (the kind: TYPE_CUSTOM 9
 * goes to the system toast, TYPE_TEXT 10, TYPE_LOADING 11; a higher kind first), then by
 * animationStyle (the queue order it assigns); tag is the text and marginTop the time on screen
 * in milliseconds.
 */
interface IToast {
    val height: Int
    var animationStyle: Int
    val tag: String
    val marginTop: Int

    /**
     * False once the toast has been dismissed; the manager then skips it.
     */
    val isShowing: Boolean

    fun show(rootView: ViewGroup, context: StartBaseActivity)

    fun dismiss()
}
