package app.game.ui.model

/*
    画面质量配置
 */
data class QualityParamItem(
    val height: Int,
    val streamRate: Int,
    val fps: Int,
    val switchToastString: String = ""
)
