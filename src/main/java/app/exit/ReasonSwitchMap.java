/*
 * Builds an int table indexed by SolutionExitReason ordinal that assigns the fifteen listed
 * reasons the case numbers 1 to 15. A switch uses these numbers instead of the constants
 * themselves. The case numbers follow the order of assignment below, not the enum's declaration
 * order, so ReasonTypeFatalError is case 1 whatever its ordinal is. Constants absent from the list
 * read 0 and hit no numbered case.
 */
package app.exit;

import app.viewmodel.SolutionExitReason;

public final /* synthetic */ class ReasonSwitchMap {
    public static final /* synthetic */ int[] $SwitchMap$app$reason$ReasonType;

    static /* synthetic */ {
        // Sizing by values().length keeps every ordinal in range even when the enum has more
        // constants than are listed.
        $SwitchMap$app$reason$ReasonType = new int[SolutionExitReason.values().length];
        $SwitchMap$app$reason$ReasonType[SolutionExitReason.ReasonTypeFatalError.ordinal()] = 1;
        $SwitchMap$app$reason$ReasonType[SolutionExitReason.ReasonTypeChangeRegion.ordinal()] = 2;
        $SwitchMap$app$reason$ReasonType[SolutionExitReason.ReasonTypeNoPlayTime.ordinal()] = 3;
        $SwitchMap$app$reason$ReasonType[SolutionExitReason.ReasonTypeDiskFreeze.ordinal()] = 4;
        $SwitchMap$app$reason$ReasonType[SolutionExitReason.ReasonTypeConfirmQuit.ordinal()] = 5;
        $SwitchMap$app$reason$ReasonType[SolutionExitReason.ReasonTypeConfirmEnter.ordinal()] = 6;
        $SwitchMap$app$reason$ReasonType[SolutionExitReason.ReasonChooseEnterQuit.ordinal()] = 7;
        $SwitchMap$app$reason$ReasonType[SolutionExitReason.ReasonQueueEnter.ordinal()] = 8;
        $SwitchMap$app$reason$ReasonType[SolutionExitReason.ReasonTakeOverConfirm.ordinal()] = 9;
        $SwitchMap$app$reason$ReasonType[SolutionExitReason.ReasonTypeConfirmQuitDesc.ordinal()] = 10;
        $SwitchMap$app$reason$ReasonType[SolutionExitReason.ReasonChildProtectNeedAuth.ordinal()] = 11;
        $SwitchMap$app$reason$ReasonType[SolutionExitReason.ReasonTypeFailedRetry.ordinal()] = 12;
        $SwitchMap$app$reason$ReasonType[SolutionExitReason.ReasonTypeUserPermission.ordinal()] = 13;
        $SwitchMap$app$reason$ReasonType[SolutionExitReason.ReasonTypeCheckOtherRunningVm.ordinal()] = 14;
        $SwitchMap$app$reason$ReasonType[SolutionExitReason.ReasonTypeCheckOtherRunningVmBlock.ordinal()] = 15;
    }
}
