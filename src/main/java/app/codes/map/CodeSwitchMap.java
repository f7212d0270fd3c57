/*
 * Maps each LoginType constant's ordinal to a case number: QQ_CODE to 1, WX_CODE to 2 and
 * QQ_CODE_SCAN to 3. Any other constant reads 0.
 */
package app.codes.map;

import app.qq.LoginType;

public final /* synthetic */ class CodeSwitchMap {
    public static final /* synthetic */ int[] $SwitchMap$app$account$login$code$LoginCodeType;

    static /* synthetic */ {
        // Sizing the array by values().length gives every constant a slot.
        $SwitchMap$app$account$login$code$LoginCodeType = new int[LoginType.values().length];
        $SwitchMap$app$account$login$code$LoginCodeType[LoginType.QQ_CODE.ordinal()] = 1;
        $SwitchMap$app$account$login$code$LoginCodeType[LoginType.WX_CODE.ordinal()] = 2;
        $SwitchMap$app$account$login$code$LoginCodeType[LoginType.QQ_CODE_SCAN.ordinal()] = 3;
    }
}
