/*
 * Connects a LiveData-held Settings object to key/value extras in a StartCGSettings store.
 * loadSettings reads the extras, fills in defaults for missing values, publishes the result and
 * keeps a snapshot in cachedSettings. updateSettings only replaces the LiveData value.
 * saveSettings compares that value with the snapshot and writes back only the changed
 * multi-channel flag and traffic limits, so a change pushed through updateSettings is stored only
 * when saveSettings runs afterwards. Failures during load or save are caught and logged, not
 * thrown.
 */
package app.account

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tencent.start.base.data.Settings
import com.tencent.start.sdk.IStartCGSettings
import com.tencent.start.sdk.StartCGSettings
import com.orhanobut.logger.Logger
class SettingsRepositoryImpl : SettingsRepository {

    /**
     * These are the fallback comma-separated level lists. They are used when the stored list is
     * missing or has no comma, so a stored single value such as "500" is replaced by the whole
     * default list.
     */
    private val defaultMonthLevelList = "500,1024,3072,10240"
    private val defaultDayLevelList = "30,100,200,300,500,1024"
    /**
     * These are the fallback limits, used when no limit has been stored yet.
     */
    private val defaultMonthLimit = "3072"
    private val defaultDayLimit = "200"
    /**
     * One of these is written to multi_user_type: the single-user value when the multi-channel
     * option is turned off, the multi-user value when it is turned on.
     */
    private val singleUserType = "11"
    private val multiUserType = "12"

    private val settingsData = MutableLiveData<Settings>()
    override val settingsLiveData: LiveData<Settings>
        get() = settingsData
    private val cgSettings: IStartCGSettings = StartCGSettings()

    /**
     * Holds the last loaded or saved settings, and saveSettings compares against it so that only
     * changed fields are written. Before any load it holds the defaults, so an early save compares
     * against these values.
     */
    private var cachedSettings = Settings(
        false,
        "0",
        "0",
        defaultDayLevelList,
        defaultMonthLevelList,
        defaultDayLimit,
        defaultMonthLimit
    )

    /**
     * Setting LiveData.value must happen on the main thread, so this method and loadSettings have
     * to be called there.
     */
    override fun updateSettings(settings: Settings) {
        settingsData.value = settings
    }

    /**
     * Does nothing while no Settings value has been published.
     */
    override fun saveSettings() {
        settingsData.value?.also { settings ->
            runCatching {
                if (cachedSettings.enableMultiChannelOpt != settings.enableMultiChannelOpt) {
                    cgSettings.putLocalExtra("user_local", "enable_multi_channel_opt", if (settings.enableMultiChannelOpt) "1" else "0")
                    // The old user type is read before it is overwritten, so the log line reports
                    // the previous value next to the new flag.
                    val userType = cgSettings.getLocalExtra("user_local", "multi_user_type")
                    if (settings.enableMultiChannelOpt) {
                        cgSettings.putLocalExtra("user_local", "multi_user_type", multiUserType)
                    } else {
                        cgSettings.putLocalExtra("user_local", "multi_user_type", singleUserType)
                    }
                    Logger.i("enable_multi_channel_opt is $userType changed to:${settings.enableMultiChannelOpt}")
                }
                if (cachedSettings.netTrafficDayLimit != settings.netTrafficDayLimit) {
                    cgSettings.putLocalExtra("user_local", "net_traffic_day_calculated_limit", settings.netTrafficDayLimit)
                }
                if (cachedSettings.netTrafficMonthLimit != settings.netTrafficMonthLimit) {
                    cgSettings.putLocalExtra("user_local", "net_traffic_month_calculated_limit", settings.netTrafficMonthLimit)
                }
                // The snapshot is taken only after every write succeeds. If a write throws, the
                // cache keeps its old values, and the next save compares against them again and
                // repeats the writes.
                cachedSettings = settings.copy()
            }.onFailure { e ->
                Logger.wtf(e.message ?: "Error when saveSettings")
            }
        }
    }

    override fun loadSettings() {
        runCatching {
            // Only the exact string "1" turns the option on; null, empty or any other stored value
            // reads as off.
            val enableMultiChannelOpt = "1" == cgSettings.getLocalExtra("user_local", "enable_multi_channel_opt")
            // The counters fall back to "0" when they are missing or empty.
            val netMonthAccTimes = cgSettings.getLocalExtra("user_local", "net_month_acc_times").let { value ->
                if (value.isNullOrEmpty()) "0" else value
            }
            val netTrafficMonthCalculated = cgSettings.getLocalExtra("user_local", "net_traffic_month_calculated").let { value ->
                if (value.isNullOrEmpty()) "0" else value
            }
            // The level lists come from the "game" section through getExtra, unlike the other
            // values, which come from the "user_local" local extras.
            val trafficMonthLevelList = cgSettings.getExtra("game", "traffic_month_level_list").let { value ->
                if (value.isNullOrEmpty() || !value.contains(",")) defaultMonthLevelList else value
            }
            val trafficDayLevelList = cgSettings.getExtra("game", "traffic_day_level_list").let { value ->
                if (value.isNullOrEmpty() || !value.contains(",")) defaultDayLevelList else value
            }
            val netTrafficMonthLimit = cgSettings.getLocalExtra("user_local", "net_traffic_month_calculated_limit").let { value ->
                if (value.isNullOrEmpty()) defaultMonthLimit else value
            }
            val netTrafficDayLimit = cgSettings.getLocalExtra("user_local", "net_traffic_day_calculated_limit").let { value ->
                if (value.isNullOrEmpty()) defaultDayLimit else value
            }
            // The arguments are positional: the day list comes before the month list and the day
            // limit before the month limit, in the same order as the cached default.
            val settings = Settings(
                enableMultiChannelOpt,
                netMonthAccTimes,
                netTrafficMonthCalculated,
                trafficDayLevelList,
                trafficMonthLevelList,
                netTrafficDayLimit,
                netTrafficMonthLimit
            )
            settingsData.value = settings
            // After this snapshot, a save with unchanged values writes nothing.
            cachedSettings = settings.copy()
        }.onFailure { e ->
            Logger.wtf(e.message ?: "Error when loadSettings")
        }
    }

}
