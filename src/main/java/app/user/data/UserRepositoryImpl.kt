/*
 * Keeps the signed-in user's identity in memory and persists the login platform and token through
 * StorageAPI so a later session can read them back. saveAuthResult fills both the fields and
 * storage, while clearAuthResult resets both but leaves the latest-platform and VIP/SVIP keys.
 * Platforms are stored as enum ordinals and read back by indexing LoginPlatform.values(), so
 * reordering that enum changes what stored numbers mean. userId, openId and userType are kept only
 * in memory.
 */
package app.user.data

import android.content.Context
import app.util.Logger2
import com.tencent.start.base.api.game.StartAPI
import com.tencent.start.base.api.local.StorageAPI
import com.tencent.start.base.api.login.AuthResult
import app.qq.LoginType as LoginPlatform
import app.account.User
import com.tencent.start.base.data.UserRepository
import org.koin.core.KoinComponent

class UserRepositoryImpl(val context: Context, val storage: StorageAPI, val api: StartAPI) :
    UserRepository, KoinComponent {
    private var authPlatform: LoginPlatform = LoginPlatform.NONE
    private var userId: String = ""
    private var openId: String = ""
    private var userType: Int = 0

    override fun saveAuthResult(authResult: AuthResult, userId: String, userType: Int, openId: String) {
        Logger2.info("saveAuthResult")
        this.authPlatform = authResult.platform
        this.userType = userType
        this.userId = userId
        this.openId = openId

        // Both keys get the same ordinal, but only loginPlatformKey is removed on clear, so
        // lastestPlatformKey still holds the last platform after logout.
        storage.putInt(lastestPlatformKey, authResult.platform.ordinal)
        storage.putInt(loginPlatformKey, authResult.platform.ordinal)
        storage.putString(authResultKey, authResult.token)
    }

    override fun getId(): String = userId

    /**
     * userType 1 enables debug; the default 0 and any other value do not.
     */
    override fun allowDebug(): Boolean = userType == 1

    override fun getOpenId(): String = openId

    override fun getStoreSvipFlag(): Int = storage.getInt(lastUserSvipStatusKey, 0)

    override fun getAuthedUser(): User {
        return User(
            this.authPlatform,
            this.userType,
            this.openId
        )
    }

    override fun getStoreVipFlag(): Int = this.storage.getInt(lastUserVipStatusKey, 0)

    override fun storeVipFlag(flag: Int) {
        this.storage.putInt(lastUserVipStatusKey, flag)
    }

    override fun storeSvipFlag(flag: Int) {
        this.storage.putInt(lastUserSvipStatusKey, flag)
    }

    override fun loadAuthResult(): AuthResult {
        val platform = this.storage.getInt(loginPlatformKey, LoginPlatform.NONE.ordinal)
        val authToken = this.storage.getString(authResultKey, "")
        Logger2.info("loadAuthResult platform $platform, hasToken ${authToken.isNotEmpty()}")
        // The stored ordinal indexes the enum directly; with nothing stored, NONE and an empty
        // token come back.
        return AuthResult(LoginPlatform.values()[platform], authToken)
    }

    override fun getLatestPlatform(): LoginPlatform {
        return LoginPlatform.values()[
            this.storage.getInt(lastestPlatformKey, LoginPlatform.NONE.ordinal)
        ]
    }

    override fun hasLocalToken(): Boolean {
        val authResult = loadAuthResult()
        // True only when a platform other than NONE and a non-empty token were both stored.
        return authResult.platform != LoginPlatform.NONE && authResult.token.isNotEmpty()
    }

    override fun clearAuthResult() {
        Logger2.info("clearAuthResult")
        this.authPlatform = LoginPlatform.NONE
        this.userType = 0
        this.userId = ""
        this.openId = ""
        // Memory fields are reset before this block, so a storage failure is only logged and the
        // user is still signed out in memory.
        runCatching {
            storage.remove(loginPlatformKey)
            storage.remove(authResultKey)
        }.onFailure { it ->
            Logger2.error(it.message ?: "Error when clearAuthResult")
        }
    }

    companion object {
        const val loginPlatformKey = "loginPlatform"
        const val authResultKey = "authResult"
        const val lastUserVipStatusKey = "lastUserVipStatus"
        const val lastUserSvipStatusKey = "lastUserSvipStatus"
        const val lastestPlatformKey = "lastestPlatform"
    }
}
