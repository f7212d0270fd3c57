/*
 * Declares a store that exposes observable Settings and can update, save and load them.
 */
package app.account

import androidx.lifecycle.LiveData
import com.tencent.start.base.data.Settings

interface SettingsRepository {

    val settingsLiveData: LiveData<Settings>

    fun updateSettings(settings: Settings)

    fun saveSettings()

    fun loadSettings()

}
