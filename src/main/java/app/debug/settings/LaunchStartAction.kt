package app.debug.settings

import android.widget.Button
import com.tencent.start.entry.TencentStartSDK
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class LaunchStartAction(private val button: Button) {
    fun perform() {
        // GlobalScope on the IO dispatcher keeps this off the main thread, even after the screen
        // closes.
        GlobalScope.launch(Dispatchers.IO) {
            TencentStartSDK.launchStart(button.context)
        }
    }
}
