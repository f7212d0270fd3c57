/*
 * Backs a screen listing the user's saved solutions from SolutionDataCache and runs restore,
 * delete and rename on the one picked. All cache work runs on a private single-thread dispatcher.
 * The bound list and the id-to-info map are rebuilt on the main thread. Each action works on
 * currentEditId, so the caller must set it before calling, and each reports success through
 * onFinish from the background thread. The dispatcher is closed in onCleared.
 */
package app.viewmodel

import android.view.View
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableField
import androidx.lifecycle.viewModelScope
import com.tencent.start.BR
import com.tencent.start.R
import ui.binding.DelegateCommand
import ui.binding.DelegateCommandWithParam
import ui.binding.DelegateCommandWith2Params
import app.user.data.SolutionInfo
import com.tencent.start.di.InstanceCollection
import solution.cache.SolutionDataCache
import app.game.ui.model.EditMyControlTemplateItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.tatarka.bindingcollectionadapter2.ItemBinding
import org.koin.core.KoinComponent
import org.koin.core.get
import java.util.concurrent.Executors

class AdminSolutionViewModel(override val instance: InstanceCollection) : BaseViewModel(instance), KoinComponent {

    val mySolutionItems = ObservableArrayList<EditMyControlTemplateItem>()

    // 管理控键方案
    val mySolutionItemBinding = ItemBinding.of<EditMyControlTemplateItem>(
        BR.item, R.layout.item_admin_solution)

    val deleteSolutionCommand = ObservableField<DelegateCommand>()

    val returnBackSolutionCommand = ObservableField<DelegateCommand>()

    val editSolutionNameCommand = ObservableField<DelegateCommand>()

    val clickMoreCommand = ObservableField<DelegateCommandWith2Params<View, Int>>()

    val editSolutionCommand = ObservableField<DelegateCommandWithParam<Int>>()

    val showDeleteBtn = ObservableField<Boolean>(false)

    /**
     * -1 means nothing is selected; the actions pass whatever value is here to the cache
     * unchecked.
     */
    var currentEditId: Int = -1

    var currentEditName: String = ""

    /**
     * Keeps cache calls on one background thread, off the main thread; it is shut down in
     * onCleared.
     */
    private val loadSingleThread = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    private val solutionDataCache: SolutionDataCache = get()

    /**
     * 我的所有方案
     */
    val mySolution = mutableMapOf<Int, SolutionInfo>()
    fun clearMySolution() {
        mySolutionItems.clear()
    }

    /**
     * 恢复方案
     */
    fun returnBackSolution(onFinish: (Boolean) -> Unit) {
        viewModelScope.launch(loadSingleThread) {
            // The map is read on Main because refresh writes it on Main, so reads and writes never
            // race.
            val info = withContext(Dispatchers.Main) { mySolution[currentEditId] }
            if (info != null) {
                // For a custom id, deleting is the whole restore; for an official one, the stored
                // info is re-added from the official template after the delete.
                if (SolutionDataCache.isMyId(info.id)) {
                    // 恢复自定义方案
                    // 删除
                    if (solutionDataCache.deleteSolution(currentEditId)) {
                        onFinish.invoke(true)
                        return@launch
                    }
                } else {
                    // 恢复官方方案
                    // 删除
                    if (solutionDataCache.deleteSolution(currentEditId)) {
                        // 把这个官方方案加入缓存
                        val result = solutionDataCache.addByOfficialTemplate(info)
                        onFinish.invoke(result)
                        return@launch
                    }
                }
            }
            // Reached when the id is not in mySolution or the delete fails.
            onFinish.invoke(false)
        }
    }

    /**
     * 加载我的方案
     */
    fun refresh() {
        viewModelScope.launch(loadSingleThread) {
            // 加载我的自定义方案
            val customSolutions = solutionDataCache.traverseSolution(false, true)
            // 加载我的官方方案
            val officialSolutions = solutionDataCache.traverseSolution(true, true)
            // Observable list changes drive the bound UI, so they are posted back to the main
            // thread.
            viewModelScope.launch(Dispatchers.Main) {
                mySolutionItems.clear()
                customSolutions.forEach { (_, solution) ->
                    mySolutionItems.add(
                        EditMyControlTemplateItem(solution.name,
                            solution.id,
                            editSolutionCommand,
                            clickMoreCommand)
                    )
                }
                // Official entries with id 100001 are left out of the list but still go into
                // mySolution below.
                officialSolutions.forEach { (_, solution) ->
                    if (solution.id != 100001) {
                        mySolutionItems.add(
                            EditMyControlTemplateItem(solution.name,
                                solution.id,
                                editSolutionCommand,
                                clickMoreCommand)
                        )
                    }
                }
                // The map is replaced after the list. Until this runs, restore sees the previous
                // load's entries.
                mySolution.clear()
                mySolution.putAll(customSolutions)
                mySolution.putAll(officialSolutions)
            }
        }
    }

    /**
     * 删除当前方案
     */
    fun deleteSolution(onFinish: (Boolean) -> Unit) {
        viewModelScope.launch(loadSingleThread) {
            // onFinish runs on the background thread, so callers must switch to main before
            // touching views.
            onFinish.invoke(solutionDataCache.deleteSolution(currentEditId))
        }
    }

    /**
     * 修改当前方案名称
     */
    fun editSolutionName(name: String, onFinish: (Boolean) -> Unit) {
        viewModelScope.launch(loadSingleThread) {
            onFinish.invoke(solutionDataCache.editSolutionName(currentEditId, name))
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Closing stops the executor's thread; launches on this dispatcher after this point are
        // rejected.
        loadSingleThread.close()
    }
}
