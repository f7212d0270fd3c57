/*
 * Holds the home screen's state: the cloud PC cards and the default one, asset fields, and two
 * shortcut adapters. refreshShortcut fetches all_shortcut on an IO coroutine, parses and sorts it,
 * and fills allShortcutAdapter on Main before calling loadRecentShortcutRemote. The recent list is
 * rebuilt by updateRecentShortcuts from recentShortcuts, a deque of fileKeys, by looking each key
 * up among all shortcuts. Launches and deletions edit that deque and save it as a comma-joined
 * string; saveShortcutOrder saves the dragged order. Every remote write goes through
 * updateUserData, which does nothing when the token is empty.
 */
package com.tencent.start.viewmodel

import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.lifecycle.viewModelScope
import app.banner.model.ViewItemQuickLaunch
import app.codes.map.GameStatusChecker
import app.game.ui.model.GameStatus
import app.game.ui.model.QuickLaunchFileItem
import app.util.Logger2
import app.viewmodel.BaseViewModel
import app.viewmodel.SaveAllShortcutOrderListener
import app.viewmodel.SaveRecentShortcutListener
import app.viewmodel.ShortcutOrderComparator
import app.viewmodel.loadRecentShortcutRemote
import app.event.EventShortcutAutoAddSwitchResult
import com.tencent.start.BR
import com.tencent.start.R
import com.tencent.start.base.api.report.BeaconAPI
import com.tencent.start.data.VmConfigInfo
import com.tencent.start.di.InstanceCollection
import com.tencent.start.sdk.listener.CGHttpRequestListener
import com.tencent.start.sdk.settings.CGSettings
import com.tencent.start.shortcut.ShortcutAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import me.tatarka.bindingcollectionadapter2.ItemBinding
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import org.koin.core.KoinComponent
import org.koin.core.inject
import ui.binding.DelegateCommand
import ui.binding.DelegateCommandWithParam

/**
 * 首页：默认云电脑卡片（价格、资产）、最近使用和全部快捷方式。
 * 快捷方式存在用户数据里：all_shortcut 的 value 是快捷方式列表（JSON数组，每项是一个快捷方式文件，
 * 带排序用的 index），recent_shortcut 的 value 是最近启动过的 fileKey，逗号分隔，最近的在前。
 */
class HomeViewModelV2(override val instance: InstanceCollection) : BaseViewModel(instance), KoinComponent {

    val reporter: BeaconAPI by inject()
    private val gameStatusChecker: GameStatusChecker by inject()
    /**
     * Read from the CGSettings singleton on each access.
     */
    val remoteConfig: CGSettings
        get() = CGSettings.getInstance()
    val httpApi
        get() = api

    // 页面命令，由Fragment设置
    val refreshCommand = ObservableField<DelegateCommand>()
    val loginCommand = ObservableField<DelegateCommand>()
    val shortcutAutoAddCommand = ObservableField<DelegateCommand>()
    val startGameCommand = ObservableField<DelegateCommandWithParam<String>>()
    val coinsCommand = ObservableField<DelegateCommand>()
    val freeTimeCommand = ObservableField<DelegateCommand>()
    val diskManagerCommand = ObservableField<DelegateCommand>()

    // 云电脑卡片
    val vmList = ObservableArrayList<VmConfigInfo>()
    val vmItemBinding = ItemBinding.of<VmConfigInfo>(BR.vmProductInfo, R.layout.layout_home_top_item)
    var defaultVm: VmConfigInfo? = null
        private set
    val currentVmTag = ObservableField<String>()

    // 资产
    val coinCount = ObservableField("0")
    val freeTimeText = ObservableField<CharSequence>()
    val diskInfoText = ObservableField<CharSequence>()
    val diskTagText = ObservableField<String>()
    val diskTagBackground = ObservableInt()

    // 快捷方式
    val recentShortcutAdapter = ShortcutAdapter()
    val allShortcutAdapter = ShortcutAdapter()
    /**
     * Reset to false by unInit and initRecentShortcut.
     */
    var mIsRecentShortcutLoaded = false
    /**
     * Holds fileKeys, newest first. Null means nothing has been loaded, and updateRecentShortcuts
     * then shows an empty recent list.
     */
    private var recentShortcuts: ArrayDeque<String>? = null

    fun init() {
        vmStateManager.loadDesktopConfigList()
    }

    /**
     * Reloads assets without force, so the manager's request interval still applies.
     */
    fun onResume() {
        vmStateManager.loadDesktopAssets()
    }

    /**
     * 刷新云电脑状态和资产；force 时不受请求间隔限制。
     */
    fun refreshVm(force: Boolean = false) {
        vmStateManager.loadVmInfo(force)
        vmStateManager.loadDesktopAssets(force = force)
    }

    fun onVmListUpdated() {
        // An empty vmList gives null here, and no status query is made.
        defaultVm = vmList.firstOrNull()
        // 默认云电脑维护中（整体维护或该云电脑维护）时，启动前提示
        defaultVm?.let { vm ->
            gameStatusChecker.queryGameStatus(listOf(vm.gameId)) callback@{ info ->
                if (info == null) return@callback
                // True if the whole service is in SERVER_MAINTAIN, or the item with this card's
                // gameId is in GAME_MAINTAIN. A null item list makes the second test false,
                // because null == true is false.
                val maintain = info.gameStatus == GameStatus.SERVER_MAINTAIN ||
                    info.gameItemList?.any { it.gameId == vm.gameId && it.gameStatus == GameStatus.GAME_MAINTAIN } == true
                vm.isMaintain.set(maintain)
                // The tips text is cleared to null once maintenance ends.
                vm.maintainTips.set(if (maintain) applicationContext.getString(R.string.vm_maintain_tips) else null)
            }
        }
    }

    /**
     * 账号变化或退出时，清空上一个账号的快捷方式。
     */
    fun onUserChanged() {
        unInit()
    }

    fun unInit() {
        recentShortcuts = null
        mIsRecentShortcutLoaded = false
        // Both shortcut adapters are emptied, but the cloud PC list is kept; release clears that
        // too.
        recentShortcutAdapter.setData(emptyList())
        allShortcutAdapter.setData(emptyList())
    }

    fun release() {
        unInit()
        vmList.clear()
        defaultVm = null
    }

    fun initRecentShortcut() {
        // Only forgets the loaded deque and flag; the adapters keep showing their current items.
        recentShortcuts = null
        mIsRecentShortcutLoaded = false
    }

    /**
     * Null when the adapter has no item at position.
     */
    fun getRecentShortcut(position: Int): ViewItemQuickLaunch? = recentShortcutAdapter.getItem(position)

    fun getAllShortcut(position: Int): ViewItemQuickLaunch? = allShortcutAdapter.getItem(position)

    fun setRecentShortcuts(shortcuts: ArrayDeque<String>) {
        recentShortcuts = shortcuts
    }

    fun getRecentShortcuts(): ArrayDeque<String>? = recentShortcuts

    /**
     * 最近使用列表按 recent_shortcut 的顺序，取全部快捷方式里仍存在的项。
     */
    fun updateRecentShortcuts() {
        // If two shortcuts share a fileKey, the later one wins.
        val byKey = allShortcutAdapter.getItems().associateBy { it.quickLaunchFileItem.fileKey }
        // Keys missing from all shortcuts are skipped but stay in the deque. For example, deque
        // [b, a, x] with shortcuts {a, b} shows b, then a.
        val recent = recentShortcuts?.mapNotNull { byKey[it] } ?: emptyList()
        // Each entry is wrapped in a new ViewItemQuickLaunch with the same file item and index.
        recentShortcutAdapter.setData(recent.map { ViewItemQuickLaunch(it.quickLaunchFileItem, it.index) })
    }

    /**
     * 启动过的快捷方式移到最近使用的最前面，并保存。
     */
    fun updateRecentShortcut(info: QuickLaunchFileItem) {
        // Starts an empty deque if none has been loaded yet.
        val recent = recentShortcuts ?: ArrayDeque<String>().also { recentShortcuts = it }
        // Removing before addFirst moves an existing key to the front without duplicating it. For
        // example, [a, b, c] after launching c becomes [c, a, b].
        recent.remove(info.fileKey)
        recent.addFirst(info.fileKey)
        // The displayed list is rebuilt before the deque is sent for saving.
        updateRecentShortcuts()
        saveRecentShortcutRemote()
    }

    fun deleteShortcut(info: QuickLaunchFileItem) {
        // Only the recent deque changes here; neither adapter is rebuilt.
        recentShortcuts?.remove(info.fileKey)
        saveRecentShortcutRemote()
    }

    /**
     * 全部快捷方式拖动后按当前顺序保存：排在前面的 index 更大。
     */
    fun saveShortcutOrder() {
        val items = allShortcutAdapter.getItems()
        // Position i is saved with index size - i. For example, three items get 3, 2 and 1 from
        // first to last.
        val array = JsonArray(items.mapIndexed { i, item -> toJson(item.quickLaunchFileItem, items.size - i) })
        updateUserData("all_shortcut", array.toString(), SaveAllShortcutOrderListener())
    }

    fun refreshShortcut() {
        viewModelScope.launch(Dispatchers.IO) {
            val token = userAuthManager.getToken()
            // Without a token the refresh is only logged; the adapters keep their data.
            if (token.isEmpty()) {
                Logger2.info("HomeViewModelV2 refreshShortcut token empty")
                return@launch
            }
            httpApi.queryUserData(token, arrayListOf("all_shortcut"), object : CGHttpRequestListener {
                override fun onSuccess(response: String) {
                    // A response that cannot be parsed is logged, and onSuccess returns without
                    // touching either adapter.
                    val items = runCatching { parseAllShortcut(response) }.getOrElse {
                        Logger2.error("HomeViewModelV2 refreshShortcut parse error ${it.message}")
                        return
                    }
                    // Adapter updates run on Main. loadRecentShortcutRemote is called only after
                    // allShortcutAdapter holds the new list.
                    viewModelScope.launch(Dispatchers.Main) {
                        allShortcutAdapter.setData(items)
                        loadRecentShortcutRemote(this@HomeViewModelV2)
                    }
                }

                // Errors are only logged, so the previous shortcuts stay on screen.
                override fun onError(module: Int, errorCode: Int, subCode: Int) {
                    Logger2.error("HomeViewModelV2 refreshShortcut onError: $module-$errorCode-$subCode")
                }
            })
        }
    }

    /**
     * 打开或关闭快捷方式自动添加，结果通过 EventShortcutAutoAddSwitchResult 通知页面。
     */
    fun switchShortcutAutoAdd(enable: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            val token = userAuthManager.getToken()
            // An empty token reports failure at once, without a request.
            if (token.isEmpty()) {
                EventBus.getDefault().post(EventShortcutAutoAddSwitchResult(false))
                return@launch
            }
            val config = JSONObject()
            config.put("switch", enable)
            api.updateUserSetting(token, "shortcut_auto_add", config, object : CGHttpRequestListener {
                override fun onSuccess(response: String) {
                    // The per-user local copy (1 or 0) is written only after the server accepts
                    // the change.
                    storage.putInt("key_shortcut_auto_add_" + userRepository.getId(), if (enable) 1 else 0)
                    EventBus.getDefault().post(EventShortcutAutoAddSwitchResult(true))
                }

                override fun onError(module: Int, errorCode: Int, subCode: Int) {
                    Logger2.error("HomeViewModelV2 switchShortcutAutoAdd onError: $module-$errorCode-$subCode")
                    EventBus.getDefault().post(EventShortcutAutoAddSwitchResult(false))
                }
            })
        }
    }

    private fun saveRecentShortcutRemote() {
        // A null deque is saved as an empty string. For example, [c, a, b] is saved as "c,a,b".
        val value = recentShortcuts?.joinToString(",") ?: ""
        updateUserData("recent_shortcut", value, SaveRecentShortcutListener())
    }

    /**
     * Fire-and-forget: with an empty token the write is dropped and the listener is never called.
     */
    private fun updateUserData(key: String, value: String, listener: CGHttpRequestListener) {
        viewModelScope.launch(Dispatchers.IO) {
            val token = userAuthManager.getToken()
            if (token.isEmpty()) {
                return@launch
            }
            api.updateUserSetting(token, key, JSONObject().put("value", value), listener)
        }
    }

    private fun parseAllShortcut(response: String): List<ViewItemQuickLaunch> {
        // The value sits at data.all_shortcut.value as a string. A missing level yields "" and an
        // empty list. A level of the wrong JSON kind throws, which refreshShortcut catches through
        // runCatching.
        val value = Json.parseToJsonElement(response).jsonObject["data"]?.jsonObject
            ?.get("all_shortcut")?.jsonObject
            ?.get("value")?.jsonPrimitive?.content ?: ""
        if (value.isEmpty()) {
            return emptyList()
        }
        // The value string is JSON text in its own right, so it is parsed a second time into the
        // array.
        return Json.parseToJsonElement(value).jsonArray.map {
            val o = it.jsonObject
            // Missing fields default to "", 0L, false and index 0.
            ViewItemQuickLaunch(
                QuickLaunchFileItem(
                    o.string("path"), o.string("lnkName"), o.string("appName"),
                    o["fileCreateTime"]?.jsonPrimitive?.longOrNull ?: 0L,
                    o["isLnkFile"]?.jsonPrimitive?.booleanOrNull ?: false,
                    o.string("iconPath"),
                    o["isAddByTitanMenu"]?.jsonPrimitive?.booleanOrNull ?: false,
                    o.string("fileKey"), o.string("iconPathTimestamp"), o.string("iconPathSign")
                ),
                o["index"]?.jsonPrimitive?.intOrNull ?: 0
            )
        }.sortedWith(ShortcutOrderComparator.comparator)
    }

    /**
     * A missing key gives ""; a non-primitive value throws.
     */
    private fun JsonObject.string(key: String) = this[key]?.jsonPrimitive?.content ?: ""

    /**
     * Writes the same keys that parseAllShortcut reads, so a saved list parses back with the new
     * index values.
     */
    private fun toJson(item: QuickLaunchFileItem, index: Int) = JsonObject(
        mapOf(
            "path" to JsonPrimitive(item.path),
            "lnkName" to JsonPrimitive(item.lnkName),
            "appName" to JsonPrimitive(item.appName),
            "fileCreateTime" to JsonPrimitive(item.fileCreateTime),
            "isLnkFile" to JsonPrimitive(item.isLnkFile),
            "iconPath" to JsonPrimitive(item.iconPath),
            "isAddByTitanMenu" to JsonPrimitive(item.isAddByTitanMenu),
            "fileKey" to JsonPrimitive(item.fileKey),
            "iconPathTimestamp" to JsonPrimitive(item.iconPathTimestamp),
            "iconPathSign" to JsonPrimitive(item.iconPathSign),
            "index" to JsonPrimitive(index)
        )
    )
}
