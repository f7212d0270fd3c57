/*
 * Wraps TokenManager. It initialises it with the app id and passes through its tokens, its
 * real-device and root checks, and user-info reporting.
 */
package app.bootstrap

import android.content.Context
import app.upgrade.activity.ActivityStack
import com.belmeno.mgpa.token.TokenManager
import java.util.HashMap

object TokenHelper {
        fun init(context: Context) {
                TokenManager.init("YOUR_TOKEN_APP_ID", context)
        }

        /**
         * Returns the X token when ActivityStack.canExit() is true, otherwise the user token. Each
         * read asks TokenManager again, so nothing is cached here.
         */
        val token: String
                get() {
                        return if (ActivityStack.canExit()) {
                                TokenManager.getXToken()
                        } else {
                                userToken
                        }
                }

        fun isRealDevice(): Boolean {
                return TokenManager.isRealDevice()
        }

        val isRooted: Boolean
                get() {
                        return TokenManager.isRoot()
                }

        val userToken: String
                get() {
                        return TokenManager.getUToken()
                }

        fun reportUserInfo(param: HashMap<String, String>) {
                TokenManager.reportUserInfo(param)
        }
}
