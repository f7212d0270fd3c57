package app.game

/**
 * Why a game session ended, as the exit handling switches on it.
 */
enum class ExitGameType {
    EXIT_GAME_ERROR,
    EXIT_GAME_MAINTAIN,
    EXIT_GLOBAL_MAINTAIN,
    EXIT_GAME_QUIT,
    EXIT_LOGIN_OTHER_SIDE,
    EXIT_GAME_CANCEL_AUTH,
    EXIT_GAME_PERMISSION_TIME_OUT,
    EXIT_GAME_VIP_EXPIRED,
    EXIT_GAME_TIME_RUNS_OUT,
    EXIT_GAME_AND_RESTART
}
