package app.viewmodel

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import app.R
import com.tencent.start.di.InstanceCollection
import ui.binding.DelegateCommand
import java.util.Locale

class WebViewModel(override val instance: InstanceCollection) : BaseViewModel(instance) {

    /**
     * Starts in the loading state, so the first frame shows loading rather than an error or empty
     * content.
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

    val alpha = ObservableField(1F)

    val exitCommand = ObservableField<DelegateCommand>()

    val leftMargin = ObservableField(0)

    val progress = ObservableField(0)

    val bottomMargin = ObservableField(0)

    val subtitleVisible = ObservableBoolean(false)

    /**
     * loading, loaded and networkError are set together so that exactly one of them is true after
     * each show call.
     */
    fun showLoading() {
        title.set(applicationContext.getString(R.string.web_activity_loading_title))
        loading.set(true)
        loaded.set(false)
        networkError.set(false)
    }

    /**
     * The title is left unchanged, so the loading title stays until setTitle supplies a page
     * title.
     */
    fun showContent() {
        loading.set(false)
        loaded.set(true)
        networkError.set(false)
    }
    fun showNetworkError() {
        title.set(applicationContext.getString(R.string.web_activity_network_error_reload_title))
        reloadText.set(applicationContext.getString(R.string.web_activity_network_error_reload))
        loading.set(false)
        loaded.set(false)
        networkError.set(true)
    }

    // 页面标题为链接时不显示
    fun setTitle(title: String) {
        // Locale.ROOT keeps the lowercase result independent of the device language. The check
        // also matches "https" and any title whose text begins with "http", and such titles are
        // ignored.
        if (title.lowercase(Locale.ROOT).startsWith("http")) {
            return
        }
        this.title.set(title)
    }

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
}
