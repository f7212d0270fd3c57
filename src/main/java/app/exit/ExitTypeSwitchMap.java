/*
 * Builds an int table indexed by ExitGameReason ordinal, giving each of the ten listed reasons a
 * case number from 1 to 10 in declaration order here. A switch over the reason can then branch on
 * small integers. Constants not listed keep 0, so they fall through to a default branch.
 */
package app.exit;

import app.event.ExitGameReason;

public final /* synthetic */ class ExitTypeSwitchMap {
    public static final /* synthetic */ int[] $SwitchMap$app$game$ExitGameType;

    static /* synthetic */ {
        // One slot per enum constant, so any reason's ordinal is a valid index.
        $SwitchMap$app$game$ExitGameType = new int[ExitGameReason.values().length];
        $SwitchMap$app$game$ExitGameType[ExitGameReason.EXIT_GAME_ERROR.ordinal()] = 1;
        $SwitchMap$app$game$ExitGameType[ExitGameReason.EXIT_GAME_MAINTAIN.ordinal()] = 2;
        $SwitchMap$app$game$ExitGameType[ExitGameReason.EXIT_GLOBAL_MAINTAIN.ordinal()] = 3;
        $SwitchMap$app$game$ExitGameType[ExitGameReason.EXIT_GAME_QUIT.ordinal()] = 4;
        $SwitchMap$app$game$ExitGameType[ExitGameReason.EXIT_LOGIN_OTHER_SIDE.ordinal()] = 5;
        $SwitchMap$app$game$ExitGameType[ExitGameReason.EXIT_GAME_CANCEL_AUTH.ordinal()] = 6;
        $SwitchMap$app$game$ExitGameType[ExitGameReason.EXIT_GAME_PERMISSION_TIME_OUT.ordinal()] = 7;
        $SwitchMap$app$game$ExitGameType[ExitGameReason.EXIT_GAME_VIP_EXPIRED.ordinal()] = 8;
        $SwitchMap$app$game$ExitGameType[ExitGameReason.EXIT_GAME_TIME_RUNS_OUT.ordinal()] = 9;
        $SwitchMap$app$game$ExitGameType[ExitGameReason.EXIT_GAME_AND_RESTART.ordinal()] = 10;
    }
}
