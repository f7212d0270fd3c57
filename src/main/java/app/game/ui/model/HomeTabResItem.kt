package app.game.ui.model

import android.graphics.drawable.Drawable

/**
 * 首页适配器列表对象
 * @param content tab的展示内容
 * @param imgDrawable 图片对象
 * @param animFile 动画文件路径
 */
data class HomeTabResItem(
    val content: String,
    val imgDrawable: Drawable?,
    val animFile: String
)
