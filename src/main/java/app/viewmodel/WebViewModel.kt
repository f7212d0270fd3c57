/*
 * Holds the bindable state of a web page screen. It covers the loading, loaded and error flags,
 * the header title, navigation commands, layout margins and alpha, and the navigation bar's
 * reserved and welfare buttons. The three show methods switch the flags. Two of them also
 * overwrite the title with a resource string, and setTitle later replaces it with the page's own
 * title unless that title looks like a link. Command fields are filled through setters, while most
 * other fields have no setter here and are set directly on their observable fields by the code
 * that owns the screen.
 */
package app.viewmodel

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import app.R
import com.tencent.start.di.InstanceCollection
import ui.binding.DelegateCommand
import java.util.Locale

class WebViewModel(override val instance: InstanceCollection) : BaseViewModel(instance) {

    /**
     * Starts true with loaded and networkError false; each show method then leaves exactly one of
     * these three true.
     */
    val loading = ObservableBoolean(true)

    val loaded = ObservableBoolean(false)

    val canGoBack = ObservableBoolean(false)

    val canRefresh = ObservableBoolean(false)

    val progressVisible = ObservableBoolean(false)

    val networkError = ObservableBoolean(false)

    val reloadText = ObservableField<String>()

    val title = ObservableField<String>()

    val backCommand = ObservableField<DelegateCommand>()

    val forwardCommand = ObservableField<DelegateCommand>()

    val refreshCommand = ObservableField<DelegateCommand>()

    val closeCommand = ObservableField<DelegateCommand>()

    val reloadCommand = ObservableField<DelegateCommand>()

    val homeCommand = ObservableField<DelegateCommand>()

    val showWebView = ObservableBoolean(false)

    val url = ObservableField<String>()

    val textColor = ObservableField<Int>()

    val subtitle = ObservableField<String>()

    val hasHistory = ObservableBoolean(false)

    val text = ObservableField("")

    val pageIndex = ObservableField(0)

    val rightMargin = ObservableField(0)

    val topMargin = ObservableField(0)

    /**
     * Starts at 1F, fully opaque.
     */
    val alpha = ObservableField(1F)

    val exitCommand = ObservableField<DelegateCommand>()

    val leftMargin = ObservableField(0)

    val progress = ObservableField(0)

    val bottomMargin = ObservableField(0)

    val subtitleVisible = ObservableBoolean(false)

    val feedbackCommand = ObservableField<DelegateCommand>()

    val shareCommand = ObservableField<DelegateCommand>()

    // Navigation bar and close button, as the page's uiFlag sets them
    val showNavigationBar = ObservableBoolean(false)

    val showCloseButton = ObservableBoolean(true)

    val paddingStatusBar = ObservableInt(0)

    // The page's reserved button in the navigation bar: its text, colour, state and the JS it runs
    val hasReservedButton = ObservableBoolean(false)

    val reservedButtonText = ObservableField<String>()

    val reservedButtonColor = ObservableInt(0)

    val reservedButtonSelected = ObservableBoolean(false)

    /**
     * This is a String rather than a command; reservedButtonCommand is the DelegateCommand the
     * view binds to the click.
     */
    val reservedButtonClickCmd = ObservableField<String>()

    val reservedButtonCommand = ObservableField<DelegateCommand>()

    // The welfare image button in the navigation bar
    val welfareButtonShow = ObservableBoolean(false)

    val welfareButtonImageUrl = ObservableField<String>()

    val welfareButtonWidth = ObservableInt(0)

    val welfareButtonHeight = ObservableInt(0)

    val welfareButtonMargin = ObservableInt(0)

    val welfareButtonBias = ObservableField(0F)

    val welfareButtonCommand = ObservableField<DelegateCommand>()

    /**
     * The loading text stays as the title until a later setTitle or showNetworkError call replaces
     * it.
     */
    fun showLoading() {
        title.set(applicationContext.getString(R.string.web_activity_loading_title))
        loading.set(true)
        loaded.set(false)
        networkError.set(false)
    }

    /**
     * Leaves the title untouched, so whatever setTitle or showLoading last wrote stays visible.
     */
    fun showContent() {
        loading.set(false)
        loaded.set(true)
        networkError.set(false)
    }
    fun showNetworkError() {
        // The error title and the reload text come from separate string resources, and both are
        // set again on every call.
        title.set(applicationContext.getString(R.string.web_activity_network_error_reload_title))
        reloadText.set(applicationContext.getString(R.string.web_activity_network_error_reload))
        loading.set(false)
        loaded.set(false)
        networkError.set(true)
    }

    // 页面标题为链接时不显示
    fun setTitle(title: String) {
        if (title.lowercase(Locale.ROOT).startsWith("http")) {
            return
        }
        this.title.set(title)
    }

    /**
     * Each setter stores its command unchanged in the matching observable field; nothing in this
     * class invokes them.
     */
    fun setCloseCommand(command: DelegateCommand) {
        closeCommand.set(command)
    }

    fun setRefreshCommand(command: DelegateCommand) {
        refreshCommand.set(command)
    }

    fun setBackCommand(command: DelegateCommand) {
        backCommand.set(command)
    }

    fun setHomeCommand(command: DelegateCommand) {
        homeCommand.set(command)
    }

    fun setReloadCommand(command: DelegateCommand) {
        reloadCommand.set(command)
    }

    fun setForwardCommand(command: DelegateCommand) {
        forwardCommand.set(command)
    }

    fun setExitCommand(command: DelegateCommand) {
        exitCommand.set(command)
    }

    fun setFeedbackCommand(command: DelegateCommand) {
        feedbackCommand.set(command)
    }

    fun setShareCommand(command: DelegateCommand) {
        shareCommand.set(command)
    }

    /** Widest the header title may grow (px); the header nav binds it to the title's maxWidth. */
    val maxWidth = ObservableField(Int.MAX_VALUE)
}
