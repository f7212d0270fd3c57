/*
 * Declares the contract for a login session: onLoginResult records the auth result, token, expiry
 * and open id, the getters and checks read that state back, and logout ends the session.
 */
package app.account

import app.qq.LoginType
import com.tencent.start.base.api.login.AuthResult

interface LoginSession {
    fun onLoginResult(authResult: AuthResult, authToken: String, expireTime: Int, openId: String)
    fun setStatus(type: Int)
    fun setLoginType(loginType: Int)
    fun getAuthResult(): AuthResult
    fun getAuthToken(): String
    fun getExpireTime(): Int
    fun getPlatform(): LoginType
    fun getLoginType(): Int
    fun isExpired(): Boolean
    fun isLoggedIn(): Boolean
    fun getId(): String
    fun getUserInfo(): User
    fun logout()
}
