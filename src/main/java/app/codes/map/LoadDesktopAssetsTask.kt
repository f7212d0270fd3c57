/*
 * Loads the user's desktop assets and publishes them to userAuthManager.desktopAssetsData. run
 * suspends only to fetch the token and returns without a request when the token is empty. The
 * reply arrives through a listener that parses the JSON with parseDesktopAssets. Every outcome
 * first removes any pending loadDesktopAssetsRunnable, so at most one delayed reload is queued. A
 * session-invalid error is handed to userAuthManager and is never retried.
 */
package app.codes.map

import app.util.device.LiveDataUtils
import app.util.device.isSessionInvalid
import app.bootstrap.CrashReporter
import com.tencent.start.sdk.listener.CGHttpRequestListener
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import app.util.Logger2

class LoadDesktopAssetsTask(
    private val vm: VmStateManager,
    private val force: Boolean
) {
    suspend fun run() {
        val token = vm.userAuthManager.fetchToken()
        if (token.isEmpty()) {
            Logger2.warn("VmStateManager loadDesktopAssets token is empty")
            // The last-load time is zeroed before returning, since no request was sent.
            vm._lastLoadAssetsInfoTime = 0L
            return
        }
        vm.api.loadDesktopAssets(token, 1, 1, object : CGHttpRequestListener {
            override fun onError(module: Int, errorCode: Int, subCode: Int) {
                Logger2.log("VmStateManager loadDesktopAssets[$force] onError module = $module, errorCode = $errorCode, subCode = $subCode", *emptyArray())
                if (isSessionInvalid(module, errorCode, subCode)) {
                    vm.taskWeakHandler.removeCallbacks(vm.loadDesktopAssetsRunnable)
                    vm.userAuthManager.handleSessionInvalid()
                } else {
                    vm.taskWeakHandler.removeCallbacks(vm.loadDesktopAssetsRunnable)
                    // Only forced loads retry, at most twice, 4 s apart. _retryLoadAssetsNum is not
                    // reset here.
                    if (force && vm._retryLoadAssetsNum < 2) {
                        vm._retryLoadAssetsNum++
                        vm.taskWeakHandler.postDelayed(vm.loadDesktopAssetsRunnable, 4_000L)
                    }
                }
            }

            override fun onSuccess(data: String) {
                Logger2.log("VmStateManager loadDesktopAssets $data", *emptyArray())
                runCatching {
                    val element = Json.parseToJsonElement(data).jsonObject
                    // A null result leaves desktopAssetsData unchanged.
                    vm.userAuthManager.parseDesktopAssets(element)?.let {
                        LiveDataUtils.setValue(vm.userAuthManager.desktopAssetsData, it)
                    }
                }.onFailure {
                    CrashReporter.reportException(it)
                    Logger2.error(it, "VmStateManager Error when loadDesktopAssets parseToJsonElement: $data")
                }
                // Success cancels any pending retry even when parsing failed, so bad data is not
                // reloaded.
                vm.taskWeakHandler.removeCallbacks(vm.loadDesktopAssetsRunnable)
            }
        })
    }
}
