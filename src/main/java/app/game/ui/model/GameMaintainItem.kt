package app.game.ui.model

/**
 * 游戏详细信息
 * @param gameId  游戏ID
 * @param gameStatus 游戏维护状态
 * @param onlineTime 游戏开服时间
 */
data class GameMaintainItem(
    val gameId: String,
    val gameStatus: GameStatus,
    val onlineTime: Long
)
