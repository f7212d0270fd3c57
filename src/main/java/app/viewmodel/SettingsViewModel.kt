/*
 * Drives the settings screen, whose click handlers are supplied from outside as commands stored in
 * observable fields. The shortcut auto-add switch is kept in step with the server and local
 * storage. loadShortcutAutoAddState fills the switch from storage, using a key built from the user
 * id. saveShortcutAutoAddInfo sends the flipped value to the server on the IO dispatcher and
 * updates the switch and that same key only on success. Either outcome is announced as an
 * EventShortcutAutoAddSwitchResult on the default EventBus, and phone binding status is an int
 * that getPhoneBindText maps to a string resource.
 */
package app.viewmodel

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.lifecycle.viewModelScope
import app.config.AppResource
import com.tencent.start.base.api.report.BeaconAPI
import ui.binding.DelegateCommand
import ui.binding.DelegateCommandWith2Params
import app.event.EventShortcutAutoAddSwitchResult
import com.tencent.start.di.InstanceCollection
import com.tencent.start.sdk.listener.CGHttpRequestListener
import com.orhanobut.logger.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import org.koin.core.KoinComponent
import org.koin.core.inject

class SettingsViewModel(
    val instance: InstanceCollection
) : StartViewModel(instance), KoinComponent {
    /**
     * Starts false until loadShortcutAutoAddState reads storage; the save path changes it only
     * after the server accepts the new value.
     */
    val autoAddShortcutEnable = ObservableBoolean(false)
    val phoneBinding = ObservableInt(0)
    val clickAccountCommand = ObservableField<DelegateCommand>()
    val clickBackCommand = ObservableField<DelegateCommand>()
    val clickPermissionCommand = ObservableField<DelegateCommand>()
    val clickPhoneCommand = ObservableField<DelegateCommand>()
    val clickUserInfoCommand = ObservableField<DelegateCommand>()
    val clickRecoverCommand = ObservableField<DelegateCommand>()
    val clickLogoutCommand = ObservableField<DelegateCommand>()
    val clickICPCommand = ObservableField<DelegateCommand>()
    val clickProtocolCommand = ObservableField<DelegateCommandWith2Params<String, String>>()
    val clickAutoAddShortcutCommand = ObservableField<DelegateCommand>()
    var vmStatus = "closed"
    var vmId = ""

    val report: BeaconAPI by inject()

    /**
     * Toggles the switch by sending the opposite of its current value, and nothing changes locally
     * until the server replies. With an empty token it returns without reporting or posting any
     * event.
     */
    fun saveShortcutAutoAddInfo() {
        viewModelScope.launch(Dispatchers.IO) {
            val token = userAuthManager.getToken()
            if (token.isEmpty()) {
                Logger.i("saveShortcutAutoAddInfo token empty")
                return@launch
            }

            // The observable is not updated until success, so a second tap before the reply
            // arrives sends the same target value again.
            val beforeSwitchStatus = autoAddShortcutEnable.get()
            val afterSwitchStatus = !beforeSwitchStatus
            Logger.i("saveShortcutAutoAddInfo beforeSwitchStatus: $beforeSwitchStatus")
            // Reports the target state as a string before the request is sent, for example "true"
            // when turning the switch on.
            report.reportFailure(
                29032,
                -1, mapOf(
                    "type" to afterSwitchStatus.toString()
                )
            )

            val config = JSONObject()
            config.put("switch", afterSwitchStatus)
            // Both callbacks post a result event, false on error and true on success, so the
            // screen can react to the outcome.
            api.updateUserSetting(token, "shortcut_auto_add", config,
                object : CGHttpRequestListener {
                    override fun onError(errorCode: Int, requestCode: Int, msgCode: Int) {
                        Logger.i("saveShortcutAutoAddInfo onError: $errorCode-$requestCode-$msgCode")
                        EventBus.getDefault().post(EventShortcutAutoAddSwitchResult(false))
                    }

                    override fun onSuccess(response: String) {
                        Logger.i("saveShortcutAutoAddInfo onSuccess: $response")
                        // Stores 1 for on and 0 for off, which is the form
                        // loadShortcutAutoAddState reads back.
                        autoAddShortcutEnable.set(afterSwitchStatus)
                        storage.putInt("key_shortcut_auto_add_" + userRepository.getId(), if (afterSwitchStatus) 1 else 0)
                        EventBus.getDefault().post(EventShortcutAutoAddSwitchResult(true))
                    }
                })
        }
    }

    fun setClickAccountCommand(command: DelegateCommand) = clickAccountCommand.set(command)
    fun setClickAutoAddShortcutCommand(command: DelegateCommand) = clickAutoAddShortcutCommand.set(command)
    fun setClickLogoutCommand(command: DelegateCommand) = clickLogoutCommand.set(command)
    fun setClickRecoverCommand(command: DelegateCommand) = clickRecoverCommand.set(command)
    fun setClickBackCommand(command: DelegateCommand) = clickBackCommand.set(command)
    fun setClickPermissionCommand(command: DelegateCommand) = clickPermissionCommand.set(command)
    fun setClickICPCommand(command: DelegateCommand) = clickICPCommand.set(command)
    fun setClickUserInfoCommand(command: DelegateCommand) = clickUserInfoCommand.set(command)
    fun setClickPhoneCommand(command: DelegateCommand) = clickPhoneCommand.set(command)
    fun setClickProtocolCommand(clickCommand: DelegateCommandWith2Params<String, String>) =
        clickProtocolCommand.set(clickCommand)

    fun setPhoneBinding(binding: Int) {
        phoneBinding.set(binding)
    }

    // 手机绑定状态
    fun getPhoneBindText(newStatus: Int): Int {
        // Maps 0, 1 and 2 to distinct strings; any other code, for example 5, falls back to the
        // same text as 0.
        return when (newStatus) {
            0 -> AppResource.StringRes.switch_phone_bind_no
            1 -> AppResource.StringRes.switch_phone_bind_yes
            2 -> AppResource.StringRes.switch_phone_bind_cancel
            else -> AppResource.StringRes.switch_phone_bind_no
        }
    }

    fun loadShortcutAutoAddState() {
        // Only a stored 1 turns the switch on; a user with no saved value reads the default 0 and
        // sees it off.
        if (storage.getInt("key_shortcut_auto_add_" + userRepository.getId(), 0) == 1) {
            autoAddShortcutEnable.set(true)
        } else {
            autoAddShortcutEnable.set(false)
        }
    }
}
