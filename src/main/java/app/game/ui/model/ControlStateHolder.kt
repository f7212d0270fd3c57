package app.game.ui.model

import androidx.databinding.ObservableField
import ui.binding.DelegateCommand

/**
 * 控制台操作模式的 UI 状态保存者
 */
class ControlStateHolder {

    // 首条目显示的绑定监听器的委托对象
    val firstItem = ObservableField<DelegateCommand?>()

    // 第二条目显示的绑定监听器的委托对象
    val secondItem = ObservableField<DelegateCommand>()

    // 当前条目显示的绑定监听器的委托对象
    val currentItem = ObservableField<DelegateCommand?>()

    // 标题显示文本
    val title = ObservableField<String?>()

    // 副标题显示文本
    val subtitle = ObservableField<String?>()

    // 描述文本
    val description = ObservableField<String?>()

    // 提示文本
    val hint = ObservableField<String?>()
}
