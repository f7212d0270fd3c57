/*
 * Sends the config list request with the current token, leaving retries and results to
 * DesktopConfigListListener.
 */
package app.codes.map

class LoadDesktopConfigListTask(
    private val vm: VmStateManager,
    private val onResult: ((Boolean) -> Unit)?,
    private val force: Boolean
) {
    suspend fun run() {
        vm.api.loadDesktopConfigList(vm.userAuthManager.fetchToken(), DesktopConfigListListener(vm, onResult, force))
    }
}
