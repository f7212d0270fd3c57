/*
 * Carries a login platform plus title, message and url strings, all required.
 */
package app.event

import app.qq.LoginType

data class EventChildProtectInstruction(
    val platform: LoginType,
    val title: String,  // 标题
    val msg: String,    // 消息
    val url: String,
)
