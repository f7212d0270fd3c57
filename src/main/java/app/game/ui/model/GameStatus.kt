package app.game.ui.model

/**
 * 游戏维护状态
 */
enum class GameStatus {

    // 游戏正常状态～
    GAME_NORMAL,

    // 游戏维护中
    GAME_MAINTAIN,

    // 服务器维护
    SERVER_MAINTAIN,

    //未设置
    NONE
}
