package app.exit;

import app.account.login.code.LoginCodeType;

/**
 * Maps only QQ_CODE and QQ_CODE_SCAN; other LoginCodeType ordinals read 0.
 */
public final /* synthetic */ class ScanCodeSwitchMap {
    public static final /* synthetic */ int[] $SwitchMap$app$account$login$code$LoginCodeType;

    static /* synthetic */ {
        $SwitchMap$app$account$login$code$LoginCodeType = new int[LoginCodeType.values().length];
        $SwitchMap$app$account$login$code$LoginCodeType[LoginCodeType.QQ_CODE.ordinal()] = 1;
        $SwitchMap$app$account$login$code$LoginCodeType[LoginCodeType.QQ_CODE_SCAN.ordinal()] = 2;
    }
}
