package app.game.ui.model

import android.view.View
import androidx.databinding.ObservableField
import ui.binding.DelegateCommandWith2Params
import ui.binding.DelegateCommandWithParam

/**
 * 编辑控制台模板列表条目数据对象
 *
 * @param name          模板名称
 * @param solutionId    方案 id
 * @param editCommand   编辑事件
 * @param moreCommand   更多事件
 */
data class EditMyControlTemplateItem(
    val name: String,
    val solutionId: Int,
    val editCommand: ObservableField<DelegateCommandWithParam<Int>>,
    val moreCommand: ObservableField<DelegateCommandWith2Params<View, Int>>
)
