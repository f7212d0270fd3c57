package app.game.ui.model

/**
 * 游戏基本信息
 * @param gameStatus 游戏维护状态
 * @param onlineTime 游戏开服时间
 * @param gameItemList 游戏维护条目列表
 */
data class GameMaintainInfo(
    val gameStatus: GameStatus,
    val onlineTime: Long,
    val gameItemList: List<GameMaintainItem>?
)
