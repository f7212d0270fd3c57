/*
 * Contract for adding a floating view to a window, removing it, and syncing its visibility and
 * position.
 */
package floatview.manager

import android.content.Context
import app.codes.map.FloatViewManager

interface IFloatView {
    fun addFloatView(context:Context,floatViewManager: FloatViewManager)
    fun removeFloatView(context: Context)
    fun syncStatus(visibility:Int,loc:Pair<Int,Int>)
}
