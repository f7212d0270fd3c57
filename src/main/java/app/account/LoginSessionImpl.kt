/*
 * Stores the session as separate preference entries under the keys in the companion object, and
 * every getter reads the store again rather than caching. onLoginResult writes platform, auth
 * string, token, expiry and open id together. setStatus, setLoginType and setId each write one
 * entry. isLoggedIn is worked out from the stored token and expiry, and logout removes the keys.
 */
package app.account

import app.prefs.PreferenceStore
import app.qq.LoginType
import com.tencent.start.base.api.login.AuthResult

/**
 * The login state of this run, kept in the preference store so that it survives a restart:
 * auth result, token, expiry (seconds since the epoch, 0 for none), platform, login type and
 * status, cleared by logout.
 */
class LoginSessionImpl(private val store: PreferenceStore) : LoginSession {

    /**
     * The platform is stored as its enum ordinal, and getPlatform maps that number back, so
     * reordering LoginType's constants changes what numbers already stored mean.
     */
    override fun onLoginResult(authResult: AuthResult, authToken: String, expireTime: Int, openId: String) {
        store.putInt(KEY_PLATFORM, authResult.platform.ordinal)
        store.putString(KEY_AUTH, authResult.token)
        store.putString(KEY_TOKEN, authToken)
        store.putInt(KEY_EXPIRE, expireTime)
        store.putString(KEY_OPEN_ID, openId)
    }

    override fun setStatus(type: Int) = store.putInt(KEY_STATUS, type)

    override fun setLoginType(loginType: Int) = store.putInt(KEY_LOGIN_TYPE, loginType)

    override fun getAuthResult(): AuthResult = AuthResult(getPlatform(), store.getString(KEY_AUTH, ""))

    override fun getAuthToken(): String = store.getString(KEY_TOKEN, "")

    override fun getExpireTime(): Int = store.getInt(KEY_EXPIRE, 0)

    /**
     * An ordinal outside the enum, such as 9 with fewer constants, gives NONE. With nothing
     * stored, the default 0 gives the first constant, which is NONE only if NONE is declared
     * first.
     */
    override fun getPlatform(): LoginType =
        LoginType.values().getOrElse(store.getInt(KEY_PLATFORM, 0)) { LoginType.NONE }

    override fun getLoginType(): Int = store.getInt(KEY_LOGIN_TYPE, 0)

    override fun isExpired(): Boolean {
        val expire = getExpireTime()
        // 0 means no expiry. Milliseconds are cut to whole seconds: with expire 1000, a clock of
        // 999999 ms gives 999 and the session is live, while 1000000 ms gives 1000 and it has
        // expired.
        return expire > 0 && System.currentTimeMillis() / 1000 >= expire
    }

    /**
     * An empty token counts as logged out whatever the expiry.
     */
    override fun isLoggedIn(): Boolean = getAuthToken().isNotEmpty() && !isExpired()

    override fun getId(): String = store.getString(KEY_USER_ID, "")

    /** Records the start user id that the token belongs to. */
    fun setId(userId: String) = store.putString(KEY_USER_ID, userId)

    override fun getUserInfo(): User = User(getPlatform(), store.getInt(KEY_STATUS, 0), store.getString(KEY_OPEN_ID, ""))

    override fun logout() {
        // The list has to name every key in the companion object; a key left out here would
        // survive logout.
        listOf(KEY_PLATFORM, KEY_AUTH, KEY_TOKEN, KEY_EXPIRE, KEY_OPEN_ID, KEY_STATUS, KEY_LOGIN_TYPE, KEY_USER_ID)
            .forEach { store.remove(it) }
    }

    companion object {
        private const val KEY_PLATFORM = "session_platform"
        private const val KEY_AUTH = "session_auth"
        private const val KEY_TOKEN = "session_token"
        private const val KEY_EXPIRE = "session_expire"
        private const val KEY_OPEN_ID = "session_open_id"
        private const val KEY_STATUS = "session_status"
        private const val KEY_LOGIN_TYPE = "session_login_type"
        private const val KEY_USER_ID = "session_user_id"
    }
}
