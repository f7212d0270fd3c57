package app.game.ui.model

import ui.binding.DelegateCommandWith3Params

/**
 * 创建控制台模板列表条目数据对象
 *
 * @param name      模板名称
 * @param isMyControl 是否自定义模板
 * @param currentId 当前模板的 id
 * @param myAncestorId 我的控制台祖先 id
 * @param command   选中模板回调事件
 */
data class CreateControlTemplateItem(
    val name: String,
    val isMyControl: Boolean,
    val currentId: Int,
    val myAncestorId: Int,
    val command: DelegateCommandWith3Params<Boolean, Int, Int>
)
