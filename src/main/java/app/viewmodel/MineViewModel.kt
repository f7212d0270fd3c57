/*
 * Backs a personal page menu in which each row is a MenuItem held in an observable field, built
 * from an icon, a text resource, a description and click commands. Callers assign the command
 * properties first and then call the init or update methods, which copy the current commands into
 * a new MenuItem. Reassigning a command later has no effect until that row is rebuilt. The version
 * text combines the app version with the supply name and id from startConfig.
 */
package app.viewmodel

import androidx.databinding.ObservableField
import app.common.utils.ProcessUtil
import app.config.AppResource
import app.game.ui.model.MenuItem
import com.tencent.start.di.InstanceCollection
import ui.binding.DelegateCommand

/**
 * 我的页面 ViewModel
 */
class MineViewModel(instance: InstanceCollection) : BaseViewModel(instance) {

    /**
     * Null until assigned; a row built while its command is null gets a null click command.
     */
    var moneyCommand: DelegateCommand? = null
    var timeCommand: DelegateCommand? = null
    var storageCommand:  DelegateCommand? = null
    var useHistoryCommand: DelegateCommand? = null
    var feedbackCommand: DelegateCommand? = null
    var settingCommand: DelegateCommand? = null
    /**
     * Used only as the settings row's long-click command.
     */
    var settingAltCommand: DelegateCommand? = null
    var extraCommand: DelegateCommand? = null

    val instances = instance

    var moneyItem = ObservableField<MenuItem>()
    var timeItem = ObservableField<MenuItem>()
    var storageItem = ObservableField<MenuItem>()
    var useHistoryItem = ObservableField<MenuItem>()
    var feedbackItem = ObservableField<MenuItem>()
    var settingItem = ObservableField<MenuItem>()

    val versionText = ObservableField<String>()

    /**
     * The feedback and use-history rows are built with an empty description and no long-click
     * command.
     */
    fun initFeedbackMenu() {
        feedbackItem.set(MenuItem(
            AppResource.Drawable2.ic_menu_feedback,
            AppResource.StringRes.mine_menu_feedback,
            "",
            feedbackCommand,
            null,
            forbidden = false))
    }

    fun initUseHistoryMenu() {
        useHistoryItem.set(MenuItem(
                AppResource.Drawable2.ic_menu_use_history,
                AppResource.StringRes.mine_menu_use_history,
                "",
                useHistoryCommand,
                null,
                forbidden = false))
    }

    /**
     * Produces two lines: the formatted version name, a newline, then the supply line, whose
     * format resource receives the name and the id in that order.
     */
    fun updateVersionText() {
        val supplyName = startConfig.getSupplyName()
        val supplyId = startConfig.getSupplyId()
        val sb = StringBuilder()
        sb.append(applicationContext.getString(AppResource.StringRes.mine_menu_version_name,
                ProcessUtil.getVersionName()))
        sb.append("\n")
        sb.append(applicationContext.getString(AppResource.StringRes.mine_menu_supply_name,
                supplyName, supplyId))
        versionText.set(sb.toString())
    }

    /**
     * Only this row passes forbidden = true; every other row passes false. The description
     * defaults to empty, so calling with no argument clears it.
     */
    fun updateMoneyItem(descContent: CharSequence = "") {
        moneyItem.set(MenuItem(
                iconId = AppResource.Drawable2.ic_menu_money,
                textId = AppResource.StringRes.mine_menu_money,
                descContent = descContent,
                clickCommand = moneyCommand,
                longClickCommand = null,
                forbidden = true))
    }

    fun updateStorageItem(descContent: CharSequence = "") {
        storageItem.set(MenuItem(
                iconId = AppResource.Drawable2.ic_menu_storage,
                textId = AppResource.StringRes.mine_menu_storage,
                descContent = descContent,
                clickCommand = storageCommand,
                longClickCommand = null,
                forbidden = false
        ))
    }

    fun updateTimeItem(descContent: CharSequence = "") {
        timeItem.set(MenuItem(
                iconId = AppResource.Drawable2.ic_menu_time,
                textId = AppResource.StringRes.mine_menu_time,
                descContent = descContent,
                clickCommand = timeCommand,
                longClickCommand = null,
                forbidden = false
        ))
    }

    /**
     * The only row given a long-click command; both commands are read from the properties at call
     * time.
     */
    fun updateSettingItem(descContent: String = "") {
        settingItem.set(MenuItem(
                iconId = AppResource.Drawable2.ic_menu_setting,
                textId = AppResource.StringRes.mine_menu_setting,
                descContent = descContent,
                clickCommand = settingCommand,
                longClickCommand = settingAltCommand,
                forbidden = false
        ))
    }
}
