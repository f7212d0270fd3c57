/*
 * Lists the login kinds: NONE, auth code, and the QQ and WX code and scan variants.
 */
package app.qq

enum class LoginType {
    NONE,
    AUTH_CODE,
    QQ_CODE,
    QQ_CODE_SCAN,
    WX_CODE,
    WX_CODE_SCAN,
}
