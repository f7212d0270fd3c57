package app.game.ui.model

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import ui.binding.DelegateCommandWithParam

/**
 * 显示游戏场景信息的对象
 *
 * @param sceneId 场景ID
 * @param isHead 是否为首个场景
 * @param sceneName 场景名称
 * @param selected 展示选中状态
 * @param clickCommand 点击对应命令
 * @param mouseMode 鼠标模式
 * @param mouseFactor 鼠标系数
 */
data class GameSceneItem(
    val sceneId: ObservableInt,
    val isHead:ObservableBoolean,
    var sceneName: ObservableField<String>,
    var selected: ObservableBoolean,
    var clickCommand: ObservableField<DelegateCommandWithParam<GameSceneItem>>,
    var mouseMode: Int = 0,
    var mouseFactor: Float = 3f
)
