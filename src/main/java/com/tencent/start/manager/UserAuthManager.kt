package com.tencent.start.manager

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.account.LoginSession
import app.account.LoginSessionImpl
import app.codes.map.VmStateManager
import app.codes.map.WelfareActListManager
import app.qq.LoginType
import app.qq.QqComponent
import app.user.data.AuthStageResult
import app.user.data.AuthState
import app.user.data.DisplayMode
import app.user.data.UserPCAssets
import app.util.Logger2
import com.tencent.start.base.api.game.StartAPI
import com.tencent.start.base.api.login.AuthResult
import com.tencent.start.base.api.login.LoginResult
import com.tencent.start.base.data.UserRepository
import com.tencent.start.sdk.listener.CGAuthorizedResultListener
import com.tencent.start.sdk.listener.CGStartUserInfoListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.json.JSONObject
import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.qualifier.named
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Signs the user in with the backend and keeps the start token: a login component's code is
 * exchanged for a token through [StartAPI], stored by [UserRepository] and [LoginSession], and
 * renewed from the stored token when it has been dropped.
 */
class UserAuthManager(
    private val api: StartAPI,
    private val userRepository: UserRepository,
    private val loginSession: LoginSession
) : KoinComponent {

    @Volatile
    private var token: String = ""

    /** How the current user signed in. */
    var loginType: LoginType = userRepository.loadAuthResult().platform
        private set

    private val vip = ObservableBoolean(userRepository.getStoreVipFlag() > 0)
    private val svip = ObservableBoolean(userRepository.getStoreSvipFlag() > 0)

    /** The cloud desktop assets of the user (coins, free time, disk), as the backend last gave them. */
    val desktopAssetsData = MutableLiveData<UserPCAssets>()
    val userAssets get() = desktopAssetsData

    /** This manager, posted again on each sign-in and sign-out, so observers read the new [loginType]. */
    private val user = MutableLiveData(this)

    fun observeUser(owner: LifecycleOwner, onChanged: (UserAuthManager) -> Unit) = user.observe(owner) { onChanged(it) }

    /** A sign-out (null assets) is shown as empty assets. */
    fun observeUserAssets(owner: LifecycleOwner, onChanged: (UserPCAssets) -> Unit) =
        desktopAssetsData.observe(owner) { onChanged(it ?: UserPCAssets()) }

    fun observeUserPcAssets(owner: LifecycleOwner, onChanged: (UserPCAssets) -> Unit) = observeUserAssets(owner, onChanged)

    fun hasCloudDisk(): Boolean = (desktopAssetsData.value?.diskTotalSize ?: 0f) > 0f

    /** Sign-in state, nickname and avatar of the user for the mine page; the last two as the sign-in answer gave them. */
    val loggedInObservable = ObservableBoolean(isLogin())
    val nickNameObservable = ObservableField<String>()
    val avatarUrlObservable = ObservableField<String>()

    fun isVip(): ObservableBoolean = vip

    fun isSVip(): ObservableBoolean = svip

    /** Signed in with a platform: a guest (platform NONE) counts as signed out. */
    fun isLogin(): Boolean = loginType != LoginType.NONE && loginSession.isLoggedIn()

    /** Exchanges the credential of a login component for a start token. */
    suspend fun authenticate(result: LoginResult): AuthStageResult {
        val code = result.token.value
        return request(result.type) { listener ->
            when (result.type) {
                LoginType.QQ_CODE, LoginType.QQ_CODE_SCAN -> api.loginAuthByCode(code, 1, listener)
                LoginType.WX_CODE, LoginType.WX_CODE_SCAN -> api.loginAuthByCode(code, 2, listener)
                else -> api.loginAuthByAuthCode(code, listener)
            }
        }
    }

    /** Signs in with a login QR ticket; fails until its QR code has been scanned and confirmed. */
    suspend fun authenticateByQrCode(key: String, stateUrl: String): AuthStageResult =
        request(LoginType.AUTH_CODE) { listener -> api.loginAuthByQrCode(key, stateUrl, listener) }

    /** Signs in again with the stored token; fails when there is none. */
    suspend fun authenticate(): AuthStageResult {
        val stored = userRepository.loadAuthResult()
        if (!userRepository.hasLocalToken()) {
            return AuthStageResult(errorCode = ERROR_NO_TOKEN, success = false, message = "no local token")
        }
        return request(stored.platform) { listener -> api.loginAuthByToken(stored.token, listener) }
    }

    private suspend fun request(type: LoginType, call: (CGAuthorizedResultListener) -> Unit): AuthStageResult =
        suspendCoroutine { cont ->
            call(object : CGAuthorizedResultListener {
                override fun onError(module: Int, errorCode: Int, subCode: Int, extra: String?) {
                    Logger2.error("UserAuthManager authenticate $type error $module-$errorCode-$subCode")
                    cont.resume(AuthStageResult(module, errorCode, subCode, false, message = extra ?: ""))
                }

                override fun onSuccess(result: String) {
                    onAuthorized(type, JSONObject(result))
                    cont.resume(AuthStageResult(success = true))
                }
            })
        }

    private fun onAuthorized(type: LoginType, json: JSONObject) {
        val userId = json.optString("userId")
        val newToken = json.optString("token")
        val openId = json.optString("openId", userId)
        val expire = json.optInt("expire", 0)
        val auth = AuthResult(type, newToken)
        userRepository.saveAuthResult(auth, userId, json.optInt("userType", 0), openId)
        loginSession.onLoginResult(auth, newToken, if (expire > 0) (System.currentTimeMillis() / 1000 + expire).toInt() else 0, openId)
        loginSession.setLoginType(type.ordinal)
        (loginSession as? LoginSessionImpl)?.setId(userId)
        loginType = type
        token = newToken
        api.syncLoginToken(newToken)
        nickNameObservable.set(json.optString("nickName"))
        avatarUrlObservable.set(json.optString("avatarUrl"))
        loggedInObservable.set(isLogin())
        user.postValue(this)
        // Home skips its VM refresh on a user change: the VM manager signed in through this one loads the user's VM info and assets
        get<VmStateManager>().takeIf { it.userAuthManager === this }?.run { loadVmInfo(force = true); loadDesktopAssets(force = true) }
    }

    /** Reloads the user's info from the backend (it tells of a change): the nickname shown on the mine page. */
    fun loadUserInfo() {
        GlobalScope.launch(Dispatchers.IO) {
            api.getUserInfo(getToken(), object : CGStartUserInfoListener {
                override fun onError(errorModule: Int, errorCode: Int, subCode: Int) =
                    Logger2.error("UserAuthManager loadUserInfo error $errorModule-$errorCode-$subCode")

                override fun onSuccess(result: String) = nickNameObservable.set(JSONObject(result).optString("nick_name"))
            })
        }
    }

    /** The start token, signing in again with the stored token when it has been dropped; "" when signed out. */
    suspend fun getToken(): String {
        if (token.isEmpty() && userRepository.hasLocalToken()) {
            authenticate()
        }
        return token
    }

    /** The start token as it stands, without asking the backend. */
    fun fetchToken(): String = token.ifEmpty { loginSession.getAuthToken() }

    fun fetchStartToken(): String = fetchToken()

    fun getStartToken(): String = fetchToken()

    /** The token the feedback page is opened with: the start token; "" when signed out. */
    suspend fun requestGCloudToken(): String = getToken()

    /** Drops the token in memory, so that the next [getToken] signs in again. */
    fun resetToken() {
        token = ""
    }

    /** Signs in again with the stored token in the background. */
    fun refreshToken() {
        resetToken()
        GlobalScope.launch(Dispatchers.IO) { getToken() }
    }

    /** The backend refused the token: it is renewed from the stored one. */
    fun handleAuthError() {
        Logger2.warn("UserAuthManager handleAuthError")
        refreshToken()
    }

    fun onAuthError() = handleAuthError()

    /** The session is no longer valid (signed in elsewhere): the user is signed out. */
    fun handleSessionInvalid() {
        Logger2.warn("UserAuthManager handleSessionInvalid")
        logout()
    }

    fun logout() {
        Logger2.info("UserAuthManager logout")
        // the QQ/WeChat SDK signs out too: its login component's init holds the SDK sign-out
        getKoin().getOrNull<QqComponent>(named(loginType.name))?.init(get())
        token = ""
        loginType = LoginType.NONE
        userRepository.clearAuthResult()
        loginSession.logout()
        api.logout()
        vip.set(false)
        svip.set(false)
        loggedInObservable.set(false)
        nickNameObservable.set(null)
        avatarUrlObservable.set(null)
        desktopAssetsData.postValue(null)
        user.postValue(this)
        get<WelfareActListManager>().updateWithLogout()
        get<VmStateManager>().logout()
    }

    /**
     * Reads the desktop assets from a backend answer ({"data": {...}} or the object itself);
     * null when it carries none of their fields.
     */
    fun parseDesktopAssets(json: JsonObject): UserPCAssets? {
        val data = (json["data"] as? JsonObject) ?: json
        fun value(key: String): String? = data[key]?.jsonPrimitive?.content
        if (ASSET_KEYS.none { data.containsKey(it) }) return null
        return UserPCAssets(
            diamondLeft = value("diamond_left")?.toIntOrNull() ?: 0,
            freeTimeLeftMinute = value("free_time_left_minute")?.toIntOrNull() ?: 0,
            freeTimeExpireTime = value("free_time_expire_time")?.toLongOrNull() ?: 0,
            diskTotalSize = value("disk_total_size")?.toFloatOrNull() ?: 0f,
            diskUsedSize = value("disk_used_size")?.toFloatOrNull() ?: 0f,
            diskExpiredTime = value("disk_expired_time")?.toLongOrNull() ?: 0,
            diskStatus = value("disk_status")?.toIntOrNull()
                ?.let { code -> AuthState.values().firstOrNull { it.code == code } } ?: AuthState.NORMAL,
            diskSizeStatus = value("disk_size_status")?.toIntOrNull()
                ?.let { v -> DisplayMode.values().firstOrNull { it.value == v } } ?: DisplayMode.NORMAL
        )
    }

    companion object {
        const val ERROR_NO_TOKEN = 50009
        private val ASSET_KEYS = listOf(
            "diamond_left", "free_time_left_minute", "free_time_expire_time", "disk_total_size",
            "disk_used_size", "disk_expired_time", "disk_status", "disk_size_status"
        )
    }
}
