/*
 * No-argument action that shows the message as a long Toast, using the top activity or else
 * ActivityStack.context, and showing nothing when both are null.
 */
package app.codes.map

import android.content.Context
import android.widget.Toast
import app.upgrade.activity.ActivityStack
import app.floatball.activity.TopActivityFinder

class ShowToastAction(private val message: String) : () -> Unit {
    override fun invoke() {
        (TopActivityFinder.findTopActivity() ?: ActivityStack.context)?.let { ctx ->
            Toast.makeText(ctx, message, Toast.LENGTH_LONG).show()
        }
    }
}
