package app.exit;

import app.reason.ReasonType;

/**
 * Maps each ReasonType ordinal to a switch case number from 1 to 15; any constant not listed reads
 * 0.
 */
public final /* synthetic */ class ReasonSwitchMap {
    public static final /* synthetic */ int[] $SwitchMap$app$reason$ReasonType;

    static /* synthetic */ {
        // Indexed by ordinal, so its length follows the number of ReasonType constants.
        $SwitchMap$app$reason$ReasonType = new int[ReasonType.values().length];
        $SwitchMap$app$reason$ReasonType[ReasonType.ReasonTypeFatalError.ordinal()] = 1;
        $SwitchMap$app$reason$ReasonType[ReasonType.ReasonTypeChangeRegion.ordinal()] = 2;
        $SwitchMap$app$reason$ReasonType[ReasonType.ReasonTypeNoPlayTime.ordinal()] = 3;
        $SwitchMap$app$reason$ReasonType[ReasonType.ReasonTypeDiskFreeze.ordinal()] = 4;
        $SwitchMap$app$reason$ReasonType[ReasonType.ReasonTypeConfirmQuit.ordinal()] = 5;
        $SwitchMap$app$reason$ReasonType[ReasonType.ReasonTypeConfirmEnter.ordinal()] = 6;
        $SwitchMap$app$reason$ReasonType[ReasonType.ReasonChooseEnterQuit.ordinal()] = 7;
        $SwitchMap$app$reason$ReasonType[ReasonType.ReasonQueueEnter.ordinal()] = 8;
        $SwitchMap$app$reason$ReasonType[ReasonType.ReasonTakeOverConfirm.ordinal()] = 9;
        $SwitchMap$app$reason$ReasonType[ReasonType.ReasonTypeConfirmQuitDesc.ordinal()] = 10;
        $SwitchMap$app$reason$ReasonType[ReasonType.ReasonChildProtectNeedAuth.ordinal()] = 11;
        $SwitchMap$app$reason$ReasonType[ReasonType.ReasonTypeFailedRetry.ordinal()] = 12;
        $SwitchMap$app$reason$ReasonType[ReasonType.ReasonTypeUserPermission.ordinal()] = 13;
        $SwitchMap$app$reason$ReasonType[ReasonType.ReasonTypeCheckOtherRunningVm.ordinal()] = 14;
        $SwitchMap$app$reason$ReasonType[ReasonType.ReasonTypeCheckOtherRunningVmBlock.ordinal()] = 15;
    }
}
