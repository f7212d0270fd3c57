/*
 * Lets the user create a new control solution by copying an official template or one of their own,
 * and keeps both template lists ready for data binding. Every cache read and write runs on one
 * private single-thread dispatcher, which also owns the two id-keyed maps. The bound item lists
 * are then rebuilt on the main dispatcher. The refresh methods need createSolutionCommand set
 * first, because each built item takes that command through a non-null assertion. addNewSolution
 * reads mySolution for the 20-entry limit and the next id, and reads officialSolution for the base
 * name.
 */
package app.viewmodel

import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableField
import androidx.lifecycle.viewModelScope
import app.config.AppResource
import app.game.ui.model.CreateControlTemplateItem
import app.user.data.SolutionInfo
import com.tencent.start.BR
import com.tencent.start.di.InstanceCollection
import com.orhanobut.logger.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import me.tatarka.bindingcollectionadapter2.ItemBinding
import org.koin.core.KoinComponent
import org.koin.core.get
import solution.cache.SolutionDataCache
import ui.binding.DelegateCommand
import ui.binding.DelegateCommandWith3Params
import java.util.concurrent.Executors

class CreateSolutionViewModel(override val instance: InstanceCollection) : BaseViewModel(instance),
    KoinComponent {
    companion object {
        const val TAG = "CreateSolutionViewModel"

        const val RESULT_OK = 0

        /**
         * Sent by addNewSolution with id -1 when the user already has 20 or more solutions, so
         * nothing is created.
         */
        const val RESULT_PENDING = 1

        const val RESULT_FAILED = 2
    }

    val officialSolutionTemplateItems = ObservableArrayList<CreateControlTemplateItem>()

    val mySolutionTemplateItems = ObservableArrayList<CreateControlTemplateItem>()

    val templateSolutionItemBinding =
        ItemBinding.of<CreateControlTemplateItem>(BR.item, AppResource.LayoutIds.item_create_solution)

    val myTemplateSolutionCommand = ObservableField<DelegateCommand>()

    val officialSolutionTemplateCommand = ObservableField<DelegateCommand>()

    val createSolutionCommand = ObservableField<DelegateCommandWith3Params<Boolean, Int, Int>>()

    /**
     * Keyed by solution id; filled by refreshOfficialTemplate and read by generateSolutionName to
     * find the ancestor's name.
     */
    private val officialSolution = mutableMapOf<Int, SolutionInfo>()

    /**
     * Keyed by solution id in the cache's iteration order, since mutableMapOf keeps insertion
     * order; findTheBestSolutionId relies on that order for its last entry.
     */
    private val mySolution = mutableMapOf<Int, SolutionInfo>()

    /**
     * Every load and add is serialized here, so the two maps are only changed from this one
     * thread.
     */
    private val loadSingleThread = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    private val solutionDataCache: SolutionDataCache = get()

    override fun onCleared() {
        super.onCleared()
        loadSingleThread.close()
    }

    // 我的方案的 ID 从 210000 起，取最后一个方案的 ID 加 1
    private fun findTheBestSolutionId(): Int {
        if (mySolution.isEmpty()) return 210000
        val lastItem = mySolution.entries.lastOrNull() ?: return 210000
        // Example: a last key of 210004 gives 210005, while a last key of 209999 gives 210000,
        // which is not above the floor, so the floor is returned.
        val quantity = lastItem.key + 1
        if (quantity > 210000) {
            return quantity
        }
        return 210000
    }

    fun clearMySolution() {
        mySolutionTemplateItems.clear()
    }

    /**
     * 刷新我的模版列表
     */
    fun refreshMyTemplate() {
        viewModelScope.launch(loadSingleThread) {
            val result = solutionDataCache.traverseSolution(false,true)
            // mySolution is replaced on the loader thread before the item list is rebuilt.
            mySolution.clear()
            mySolution.putAll(result)
            // Rebuilds the bound list on the main dispatcher from the same result that was copied
            // into mySolution.
            viewModelScope.launch(Dispatchers.Main) {
                mySolutionTemplateItems.clear()
                result.entries.forEach { item ->
                    val info = item.value
                    mySolutionTemplateItems.add(
                        CreateControlTemplateItem(info.name, true, info.id, info.ancestorId, createSolutionCommand.get()!!)
                    )
                }
            }
        }
    }

    /**
     * 刷新官方预制的模版
     */
    fun refreshOfficialTemplate() {
        viewModelScope.launch(loadSingleThread) {
            // Official templates load only once per view model; later calls return while the list
            // still holds items.
            if (officialSolutionTemplateItems.isNotEmpty()) return@launch
            val result = solutionDataCache.traverseSolution(true,true)
            officialSolution.clear()
            officialSolution.putAll(result)
            viewModelScope.launch(Dispatchers.Main) {
                officialSolutionTemplateItems.clear()
                result.entries.forEach { item ->
                    val info = item.value
                    // An official template is flagged as not the user's and passes its own id as
                    // both id and ancestor id.
                    officialSolutionTemplateItems.add(
                        CreateControlTemplateItem(
                            info.name,
                            false,
                            info.id,
                            info.id,
                            createSolutionCommand.get()!!)
                    )
                }
            }
        }
    }

    /**
     * 将选择的模版添加到我的模版列表里面
     * @param currentId Int 当前选中的方案
     * @param ancestorId Int 如果选的是我的模版，这个参数表示某个官方模版、导入的备份和复制的方案方案的祖宗ID
     * 如果选的是官方模版，这个参数表示某个官方模版
     */
    fun addNewSolution(isMyControl: Boolean, currentId: Int, ancestorId: Int, onFinish: (Pair<Int,Int>) -> Unit) {
        viewModelScope.launch(loadSingleThread) {
            // 我的方案最多 20 个
            if (mySolution.size >= 20) {
                // onFinish runs on the loader thread, not the main one, here and on the success
                // path.
                onFinish(Pair(RESULT_PENDING, -1))
                return@launch
            }
            val id = findTheBestSolutionId()
            val name = generateSolutionName(ancestorId)
            Logger.i("$TAG add solution $id $name")
            // A template of mine is copied from currentId, while an official one needs only the
            // ancestor id carried in the new SolutionInfo.
            val result = if(isMyControl) {
                solutionDataCache.addByMyTemplate(SolutionInfo(
                    id, name, false, ancestorId, false
                ), currentId)
            }else(
                solutionDataCache.addByOfficialTemplate(SolutionInfo(
                    id, name, false, ancestorId, false
                ))
            )
            // Reloading mySolution lets the next call see the new entry for its limit, id and
            // name; the bound item list is not rebuilt here.
            val refreshed = solutionDataCache.traverseSolution(false, true)
            mySolution.clear()
            mySolution.putAll(refreshed)
            // The chosen id is reported even when the cache add failed.
            onFinish(Pair(if(result) RESULT_OK else RESULT_FAILED, id))
        }
    }

    /**
     * 生成新方案的名字
     * 以祖宗官方模版的名字为基础，格式为 xxx_序号，取第一个还没有被我的方案占用的序号
     */
    private fun generateSolutionName(ancestorId: Int):String {
        val baseName = officialSolution[ancestorId]?.name
        var index = 0
        var hasName = "${baseName}_${index}"
        // Example: with base name X and X_0 and X_1 already taken, the loop stops at X_2.
        while (mySolution.values.firstOrNull { it.name == hasName } != null) {
            index++
            hasName = "${baseName}_${index}"
        }
        return hasName
    }
}
