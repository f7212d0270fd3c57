/*
 * Loads the user's recent-shortcut list from the server and hands it to HomeViewModelV2.
 * loadRecentShortcutRemote first checks the mIsRecentShortcutLoaded flag and then the auth token,
 * and only then queries the user-data key recent_shortcut with a RecentShortcutListener as the
 * callback. The listener parses the JSON reply and splits the comma-separated value into a deque.
 * On the Main dispatcher it stores that deque and refreshes the view model, and it sets the flag
 * so later calls only refresh. Parse failures are logged and reported to CrashReporter.
 */
package app.viewmodel

import androidx.lifecycle.viewModelScope
import com.tencent.start.sdk.listener.CGHttpRequestListener
import com.tencent.start.viewmodel.HomeViewModelV2
import com.orhanobut.logger.Logger
import app.bootstrap.CrashReporter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Requests the recent shortcuts from the server, unless they were already loaded.
 */
internal suspend fun loadRecentShortcutRemote(viewModel: HomeViewModelV2) {
    if (viewModel.mIsRecentShortcutLoaded) {
        Logger.i("HomeViewModelV2 getRecentShortcutRemote had loaded.")
        viewModel.updateRecentShortcuts()
        return
    }
    val token = viewModel.userAuthManager.getToken()
    // Without a token no request is made and the flag stays unset, so a later call tries again.
    if (token.isEmpty()) {
        Logger.i("HomeViewModelV2 getRecentShortcutRemote token empty")
        return
    }
    Logger.i("HomeViewModelV2 getRecentShortcutRemote")
    val keys = ArrayList<String>()
    keys.add("recent_shortcut")
    viewModel.httpApi.queryUserData(token, keys, RecentShortcutListener(viewModel))
}

/**
 * 查询最近启动过的游戏json配置
 */
private class RecentShortcutListener(private val viewModel: HomeViewModelV2) : CGHttpRequestListener {
    override fun onSuccess(response: String) {
        Logger.i("HomeViewModelV2 getRecentShortcutRemote onSuccess: $response")
        kotlin.runCatching {
            // Reads data.recent_shortcut.value as a string; a missing level at any step yields an
            // empty string, so nothing is applied.
            val value = Json.parseToJsonElement(response).jsonObject["data"]?.jsonObject
                ?.get("recent_shortcut")?.jsonObject
                ?.get("value")?.jsonPrimitive?.content ?: ""
            if (value.isNotEmpty()) {
                viewModel.viewModelScope.launch(Dispatchers.Main) {
                    // For example, "a,b,c" becomes a deque of three entries in server order.
                    val split = value.split(",")
                    viewModel.setRecentShortcuts(ArrayDeque(split)) // set value
                    val recentShortcuts = viewModel.getRecentShortcuts()!!
                    Logger.i("HomeViewModelV2 getRecentShortcutRemote size: ${recentShortcuts.size}")
                    viewModel.updateRecentShortcuts()
                }
            }
            // This flag is set even when the value is empty, and before the launched coroutine has
            // run.
            viewModel.mIsRecentShortcutLoaded = true
        }.onFailure {
            Logger.e(it, "HomeViewModelV2 Error when getRecentShortcutRemote ${it.message}")
            CrashReporter.reportException(it)
        }
    }

    override fun onError(module: Int, errorCode: Int, subCode: Int) {
        Logger.i("HomeViewModelV2 getRecentShortcutRemote onError: $module-$errorCode-$subCode")
    }
}
