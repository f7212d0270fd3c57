/*
 * Enumerates the reasons a game session can end: a "not exited" default, normal and error quits,
 * maintenance, remote login, time limits, idleness, restart, cancelled or timed-out authorisation
 * and VIP expiry.
 */
package app.event

enum class ExitGameReason {
    /**
     * Declared first, so its ordinal is 0; inserting or reordering entries shifts every later
     * ordinal and compareTo result.
     */
    EXIT_GAME_NONE,                             // 默认值 无(未退出)
    EXIT_GAME_QUIT,                             // 正常退出
    EXIT_GAME_ERROR,                            // 异常退出
    EXIT_GAME_MAINTAIN,                         // 游戏维护
    EXIT_GLOBAL_MAINTAIN,                       // 全局维护
    EXIT_LOGIN_OTHER_SIDE,                      // 账号异地
    EXIT_GAME_TIME_RUNS_OUT,                    // 登录时长检测(时间用完)
    EXIT_GAME_CHILD_PROTECT_FORCE_QUIT,         // 未成年保护强制游戏退出
    EXIT_LONG_TIME_IDLE,                        // 长时间未做操作，退出游戏
    EXIT_GAME_TOURIST_TIME_RUNS_OUT,            // 游客时长已用完
    EXIT_GAME_AND_RESTART,                      // 关闭游戏以重启生效

    EXIT_GAME_CANCEL_AUTH,                      // 取消授权操作

    EXIT_GAME_PERMISSION_TIME_OUT,              // 用户等待授权超时
    EXIT_GAME_VIP_EXPIRED                       // VIP到期
}
