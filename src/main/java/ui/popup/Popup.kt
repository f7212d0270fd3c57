/*
 * Contract for a popup shown inside a parent ViewGroup, exposing its animation style, size, top
 * margin, listeners, dismissal and a string tag.
 */
package ui.popup

import android.content.Context
import android.view.ViewGroup

interface Popup {
    fun setAnimationStyle(animationStyle: Int)
    fun getAnimationStyle(): Int
    fun show(parent: ViewGroup, context: Context)
    fun setOnDismissListener(listener: DismissListener)
    fun setActionListener(listener: ActionListener)
    fun isShowing(): Boolean
    fun getWidth(): Int
    fun getHeight(): Int
    fun getMarginTop(): Int
    fun dismiss()
    fun getTag():String
}
