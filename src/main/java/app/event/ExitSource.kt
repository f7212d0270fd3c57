package app.event

/**
 * 退出游戏来源
 */
enum class ExitSource {
    /**
     * 默认
     */
    FROM_DEFAULT,
    /**
     * 倒计时结束退出游戏
     */
    FROM_COUNTDOWN,
    /**
     * 切换用户
     */
    FROM_SWITCH_USER
}
