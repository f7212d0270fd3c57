/*
 * Gives LoginType.QQ_CODE case 1 and QQ_CODE_SCAN case 2, indexed by ordinal. Every other constant
 * reads 0.
 */
package app.exit;

import app.qq.LoginType;

public final /* synthetic */ class ScanCodeSwitchMap {
    public static final /* synthetic */ int[] $SwitchMap$app$account$login$code$LoginCodeType;

    static /* synthetic */ {
        $SwitchMap$app$account$login$code$LoginCodeType = new int[LoginType.values().length];
        $SwitchMap$app$account$login$code$LoginCodeType[LoginType.QQ_CODE.ordinal()] = 1;
        $SwitchMap$app$account$login$code$LoginCodeType[LoginType.QQ_CODE_SCAN.ordinal()] = 2;
    }
}
