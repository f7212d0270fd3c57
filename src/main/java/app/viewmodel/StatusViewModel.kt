/*
 * Holds four display flags for a status view (loading, content, progress, networkError), plus the
 * reload text and the back and reload commands the view binds to. Each show method sets one flag
 * true and the other three false, so the last call decides which state is shown.
 */
package app.viewmodel

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import app.R
import com.tencent.start.di.InstanceCollection
import ui.binding.DelegateCommand

class StatusViewModel(override val instance: InstanceCollection) : BaseViewModel(instance) {
    /**
     * Starts true while the other three start false, so the view shows the loading state before
     * any show method runs.
     */
    val loading = ObservableBoolean(true)

    val content = ObservableBoolean(false)

    val networkError = ObservableBoolean(false)

    val reloadText = ObservableField<String>()

    val progress = ObservableBoolean(false)

    val backCommand = ObservableField<DelegateCommand>()

    val reloadCommand = ObservableField<DelegateCommand>()

    fun setReloadCommand(command: DelegateCommand) {
        reloadCommand.set(command)
    }

    fun setBackCommand(command: DelegateCommand) {
        backCommand.set(command)
    }

    fun showLoading() {
        loading.set(true)
        content.set(false)
        progress.set(false)
        networkError.set(false)
    }

    fun showContent() {
        progress.set(false)
        loading.set(false)
        content.set(true)
        networkError.set(false)
    }

    fun showProgress() {
        progress.set(true)
        loading.set(false)
        content.set(false)
        networkError.set(false)
    }
    fun showNetworkError() {
        progress.set(false)
        // Only this method fills reloadText, so it stays null until the first network error.
        reloadText.set(applicationContext.getString(R.string.web_activity_network_error_reload))
        loading.set(false)
        content.set(false)
        networkError.set(true)
    }
}
