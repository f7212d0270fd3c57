package com.tencent.start.viewmodel

import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import app.game.ui.model.GameSceneItem
import app.scene.handler.SceneHandlerUtil
import app.viewmodel.BaseViewModel
import com.tencent.start.BR
import com.tencent.start.R
import com.tencent.start.di.InstanceCollection
import me.tatarka.bindingcollectionadapter2.ItemBinding
import org.koin.core.KoinComponent
import org.koin.core.get
import solution.cache.SolutionDataCache
import ui.binding.DelegateCommand
import ui.binding.DelegateCommandWithParam
import kotlin.reflect.KProperty

private operator fun <T> ObservableField<T>.getValue(thisRef: Any?, property: KProperty<*>): T? = get()
private operator fun <T> ObservableField<T>.setValue(thisRef: Any?, property: KProperty<*>, value: T?) = set(value)

/**
 * State of LayoutEditActivity: the solution being edited, its scene table (read through
 * SceneHandlerUtil) shown as the scene list, the current scene, and the commands the screen sets
 * and its views are bound to.
 */
class LayoutEditViewModel(override val instance: InstanceCollection) : BaseViewModel(instance), KoinComponent {

    val solutionCache: SolutionDataCache = get()
    private val sceneHandler: SceneHandlerUtil = get()

    val backCommandField = ObservableField<DelegateCommand>()
    var backCommand by backCommandField
    val saveCommandField = ObservableField<DelegateCommand>()
    var saveCommand by saveCommandField
    val resetCommandField = ObservableField<DelegateCommand>()
    var resetCommand by resetCommandField
    val loadCommandField = ObservableField<DelegateCommand>()
    var loadCommand by loadCommandField
    val switchCommandField = ObservableField<DelegateCommandWithParam<Boolean>>()
    var switchCommand by switchCommandField
    val sceneSelectCommandField = ObservableField<DelegateCommandWithParam<GameSceneItem>>()
    var sceneSelectCommand by sceneSelectCommandField
    val renameCommand = ObservableField<DelegateCommand>()
    val deleteCommand = ObservableField<DelegateCommand>()
    val sceneListCommand = ObservableField<DelegateCommand>()

    val solutionName = ObservableField<String>()
    // 祖先方案 ID, -1 表示方案不存在
    var solutionType = -1
    var solutionId = 0
    var isInitialized = false

    val sceneLoaded = ObservableBoolean(false)
    // 只剩一个场景时不可删除
    val deleteEnabled = ObservableBoolean(false)
    val maskUrl = ObservableField<String>()
    var mask: String = ""
        set(value) {
            field = value
            maskUrl.set(value)
        }

    // 场景列表, 第一项是新建场景 (sceneId -1)
    val items = ObservableArrayList<GameSceneItem>()
    val itemBinder: ItemBinding<GameSceneItem> = ItemBinding.of(BR.item, R.layout.s_scene_item)

    /**
     * Setting an id that is not in the scene table (-1 included) selects the first scene.
     */
    var sceneId: Int = -1
        set(value) {
            field = if (sceneHandler.sceneInfo.containsKey(value)) value else sceneHandler.sceneInfo.keys.firstOrNull() ?: -1
            items.forEach { it.selected.set(!it.isHead.get() && it.sceneId.get() == field) }
        }

    val sceneName: String
        get() = sceneHandler.sceneInfo[sceneId]?.sceneName ?: ""

    val isReady: Boolean
        get() = isInitialized && sceneId != -1

    /**
     * Adds a scene to the solution: (0, new scene id), or (1, -1) at the scene limit, or (2, -1)
     * when it could not be created.
     */
    val selectedSceneResult: Pair<Int, Int>
        get() {
            val (code, newSceneId, _) = sceneHandler.addScene(solutionId)
            if (code != SceneHandlerUtil.RESULT_OK) return Pair(code, -1)
            refreshItems()
            return Pair(code, newSceneId)
        }

    /**
     * Reads the scene table of solutionId; false when it has no scene.
     */
    fun isLoaded(): Boolean {
        if (!sceneHandler.readSceneInfo(solutionId) || sceneHandler.sceneInfo.isEmpty()) return false
        refreshItems()
        sceneLoaded.set(true)
        return true
    }

    fun renameScene(name: String) {
        if (sceneHandler.editSceneName(solutionId, name, sceneId)) {
            refreshItems()
        }
    }

    /**
     * Deletes the current scene unless it is the last one, then selects the first scene left.
     */
    fun canDeleteScene(): Boolean {
        if (sceneHandler.sceneInfo.size <= 1 || !sceneHandler.deleteScene(solutionId, sceneId)) return false
        refreshItems()
        sceneId = -1
        return true
    }

    private fun refreshItems() {
        items.clear()
        items.add(sceneItem(-1, true, ""))
        sceneHandler.sceneInfo.forEach { (id, info) ->
            items.add(sceneItem(id, false, info.sceneName).apply {
                mouseMode = info.mouseMode
                mouseFactor = info.mouseFactor
            })
        }
        deleteEnabled.set(sceneHandler.sceneInfo.size > 1)
    }

    private fun sceneItem(id: Int, isHead: Boolean, name: String) = GameSceneItem(
        ObservableInt(id), ObservableBoolean(isHead), ObservableField(name),
        ObservableBoolean(!isHead && id == sceneId), sceneSelectCommandField
    )
}
