/*
 * Tracks a bindable internal-message count and its display text, along with a login flag and two
 * click commands. pullInternalMessageStaticInfo fetches the count on the IO dispatcher. On
 * success, it hands the update to ActivityStack.runDelayed. Logging out resets the count to zero.
 */
package app.viewmodel

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.viewModelScope
import app.upgrade.activity.ActivityStack
import app.util.device.isAuthError
import com.tencent.start.di.InstanceCollection
import com.tencent.start.sdk.listener.CGStartInternalMessageListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.util.Logger2
import ui.binding.DelegateCommand

class NotificationViewModel(instance: InstanceCollection) : BaseViewModel(instance) {
    companion object {
        /**
         * Counts above this show as "99+", while the raw count still goes into notificationCount.
         */
        const val MAX_DISPLAY_COUNT = 99
    }

    override val instance = instance

    init {
        Logger2.i("NotificationViewModel init $this")
    }

    val clickHomeNotificationCommand = ObservableField<DelegateCommand>()
    val clickMineNotificationCommand = ObservableField<DelegateCommand>()
    val notificationCount = ObservableField<Int>()
    val notificationCountText = ObservableField<String>()
    val isLoginStatus = ObservableBoolean(false)

    private fun clearStatus() {
        isLoginStatus.set(false)
        setNotificationCount(0)
    }

    fun setClickMineNotificationCommand(command: DelegateCommand) {
        clickMineNotificationCommand.set(command)
    }

    /**
     * Does nothing when the token is empty. Otherwise, both callback branches defer their work
     * through ActivityStack.runDelayed.
     */
    fun pullInternalMessageStaticInfo() {
        viewModelScope.launch(Dispatchers.IO) {
            val token = userAuthManager.getToken()

            Logger2.d("NotificationViewModel pullInternalMessageStaticInfo token length = ${token.length}")
            if (token.isNotEmpty()) {
                api.pullInternalMessage(token, -1, object :
                    CGStartInternalMessageListener {
                    override fun onError(module: Int, errorCode: Int, subCode: Int) {
                        // An auth error only triggers a token refresh; the pull is not retried
                        // here, so the count stays unchanged until the next call.
                        if (isAuthError(module, errorCode, subCode)) {
                            userAuthManager.refreshToken()
                        }
                        ActivityStack.runDelayed {
                            Logger2.e("NotificationViewModel pullInternalMessageStaticInfo onError module = $module, errorCode = $errorCode, subCode = $subCode")
                        }
                    }

                    // the count arrives as the second argument
                    override fun onSuccess(errorCode: Int, count: Int, subCode: Int, flag: Boolean) {
                        ActivityStack.runDelayed {
                            setNotificationCount(count)
                        }
                    }
                })
            }
        }
    }

    /**
     * Logging in only sets the flag and keeps the current count; logging out sets the flag false
     * again in clearStatus and zeroes the count.
     */
    fun setLoginStatus(login: Boolean) {
        this.isLoginStatus.set(login)
        if (!login) {
            clearStatus()
        }
    }

    fun setClickHomeNotificationCommand(command: DelegateCommand) {
        clickHomeNotificationCommand.set(command)
    }

    private fun setNotificationCount(count: Int) {
        Logger2.i("NotificationViewModel $this setNotificationCount")
        // For example, a count of 150 gives "99+", 99 gives "99", and 0 gives "0".
        val toDisplay = if (count > MAX_DISPLAY_COUNT) "99+" else count.toString()
        notificationCount.set(count)
        notificationCountText.set(toDisplay)
    }
}
