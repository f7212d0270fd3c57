/*
 * Shows the floating ball inside one activity's own window rather than as a system overlay, so no
 * overlay permission is checked. Calls that pass a non-Activity context are ignored, and at most
 * one ball is kept in actualView. syncStatus applies a position and visibility pushed from
 * elsewhere to that ball's window params.
 */
package floatview.manager

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager
import app.bootstrap.CrashReporter
import app.codes.map.FloatViewManager
import app.floatball.view.BaseFloatView
import app.util.Logger2
import floatview.factory.FloatViewFactory
import org.jetbrains.anko.attempt
import org.koin.core.KoinComponent

class InnerFloatView :IFloatView,KoinComponent{
    companion object {
        const val TAG = "InnerFloatView"
    }
    private var actualView: BaseFloatView? = null

    @SuppressLint("ClickableViewAccessibility")
    override fun addFloatView(activity: Context,
            floatViewManager:FloatViewManager) {
        Logger2.info("$TAG, addFloatView activity is $activity")
        // Only an Activity has the windowManager this view is attached to, so the Context from the
        // interface is narrowed here.
        if (activity !is Activity) {
            return
        }
        // A finishing activity's window is being torn down, so adding to it is skipped.
        if (actualView != null || activity.isFinishing) {
            Logger2.info("$TAG, already has view or activity finishing")
            return
        }
        val dm = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(dm)
        // false keeps the default application window type, tied to this activity's window.
        val floatView = FloatViewFactory.createFloatView(activity, activity.windowManager,floatViewManager, false)
        this.actualView = floatView
        if (actualView != null) {
            activity.windowManager.addView(actualView, actualView!!.layoutParams)
        }
    }

    override fun removeFloatView(activity: Context) {
        Logger2.info("$TAG, removeFloatView activity is $activity")
        if (activity !is Activity) {
            return
        }
        attempt {
            if (actualView != null) {
                actualView!!.release()
                // removeViewImmediate detaches the view synchronously, before this call returns.
                activity.windowManager.removeViewImmediate(actualView)
            }
        }.error?.let {
            CrashReporter.reportException(it)
            Logger2.info("$TAG,removeExpireFloatView error is $it ")
        }
        // Cleared even if removal throws, so later adds are not blocked.
        actualView = null
    }

    /**
     * Position changes are made to the params in place and pushed to the window once it is added.
     * The cast holds because the factory always sets WindowManager.LayoutParams.
     */
    override fun syncStatus(visibility:Int, pos:Pair<Int,Int>) {
        // Does nothing when no ball is showing.
        actualView?.apply {
            (this.layoutParams as WindowManager.LayoutParams).x = pos.first
            (this.layoutParams as WindowManager.LayoutParams).y = pos.second
            this.visibility = visibility
            if (parent != null) {
                (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).updateViewLayout(this, layoutParams)
            }
        }
    }

}
