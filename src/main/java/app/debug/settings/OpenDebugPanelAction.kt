/*
 * Exports all solution cache to the SD card through a new SolutionExportTools, using the button's
 * context.
 */
package app.debug.settings

import android.widget.Button
import app.scene.handler.SolutionExportTools

class OpenDebugPanelAction(private val button: Button) {
    fun perform() {
        SolutionExportTools().exportAllSolutionCacheToSDCard(button.context)
    }
}
