/*
 * Receives click, drag-end and position callbacks, all in screen coordinates.
 */
package app.sidemenu

import android.view.View

interface OnFloatViewUpdateListener {
    fun onClick(view: View, x: Int, y: Int)
    fun onDragEnd(x: Int, y: Int)
    fun onLocationChanged(x: Int, y: Int)
}
