package app.debug.settings

import android.widget.Button
import com.tencent.start.entry.TencentStartSDK
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class LaunchStartAction(private val button: Button) {
    fun perform() {
        // launchStart throws off the main thread, so it is posted to the main dispatcher; GlobalScope
        // lets it run even after the screen closes.
        GlobalScope.launch(Dispatchers.Main) {
            TencentStartSDK.launchStart(button.context)
        }
    }
}
