/*
 * Loads a remote JSON config for two ad banners, home and mine, and exposes each as a bindable
 * item with a visibility flag. loadAdConfig fetches the string for the current user on IO, parses
 * the "home_ad" and "mine_ad" objects, then moves to Main to build the items through parseAdJson
 * and set the fields. Only the home banner can be closed: closing it stores a flag that keeps it
 * hidden on later loads. A banner click reports an event and posts EventClickAdBanner with the
 * item's target on EventBus.
 */
package app.viewmodel

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.viewModelScope
import app.banner.model.IAdBannerItem
import app.bootstrap.CrashReporter
import app.event.EventClickAdBanner
import com.tencent.start.base.api.report.BeaconAPI
import com.tencent.start.di.InstanceCollection
import com.orhanobut.logger.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.greenrobot.eventbus.EventBus
import org.koin.core.KoinComponent
import org.koin.core.inject
import ui.binding.DelegateCommandWithParam

class MainViewModel constructor(
    val instanceCollection: InstanceCollection
) : StartViewModel(instanceCollection), KoinComponent {

    private val reportApi: BeaconAPI by inject()

    val homeAdBannerVisible = ObservableBoolean(false)
    val mineAdBannerVisible = ObservableBoolean(false)

    var homeAdBannerObservable = ObservableField<IAdBannerItem>()
    var mineAdBannerObservable = ObservableField<IAdBannerItem>()

    fun loadAdConfig() {
        viewModelScope.launch(Dispatchers.IO) {
            val userId = userRepository.getId()
            // A null result only logs a warning; the banner fields keep their values.
            val json = cloudApi.getCfgString(
                "android-phone-main-page-ad",
                userId,
                null
            )
            if (json != null) {
                Logger.d(json)
                // Catches malformed JSON or a non-object root, which the jsonObject accessor
                // rejects by throwing. Errors inside the Main launch below happen later, outside
                // this block.
                val exception = runCatching {
                    Logger.i("loadAdConfig: $json")
                    // String ->  JsonElement
                    val element = Json.parseToJsonElement(json)
                    // A missing key gives null, and that banner is left unchanged.
                    val homeAd = element.jsonObject["home_ad"]?.jsonObject
                    val mineAd = element.jsonObject["mine_ad"]?.jsonObject
                    // Binding fields are set on the main thread.
                    viewModelScope.launch(Dispatchers.Main) {
                        homeAd?.let {
                            val adItem = parseAdJson(it)
                            // The from tag is what the commands built in parseAdJson check to
                            // choose their report and whether closing applies.
                            adItem.closeBtnVisible = true
                            adItem.from = "ad_banner_from_home"
                            homeAdBannerObservable.set(adItem)
                            // the home banner stays hidden once the user has closed it
                            if (storage.getBoolean(
                                    "key_home_ad_had_close",
                                    false
                                )
                            ) {
                                homeAdBannerVisible.set(false)
                            } else {
                                // Reported each time the home banner is made visible by a load.
                                reportApi.reportFailure(29015, -1)
                                homeAdBannerVisible.set(true)
                            }
                        }
                        mineAd?.let {
                            val adItem = parseAdJson(it)
                            // The mine banner has no close button and is shown whenever the config
                            // contains it.
                            adItem.closeBtnVisible = false
                            adItem.from = "ad_banner_from_mine"
                            mineAdBannerObservable.set(adItem)
                            mineAdBannerVisible.set(true)
                        }
                    }
                }.exceptionOrNull()
                exception?.let {
                    Logger.e(it, "Error when loadAdConfig ${it.message}")
                    CrashReporter.reportException(it)
                }
            } else {
                Logger.w("Error when loadAdConfig cause info is null")
            }
        }
    }

    /**
     * Missing url or target becomes an empty string; a value that is an array or object makes
     * jsonPrimitive throw.
     */
    private fun parseAdJson(jsonObject: JsonObject): IAdBannerItem {
        return IAdBannerItem().apply {
            url = jsonObject["url"]?.let { it.jsonPrimitive }?.content ?: ""
            target = jsonObject["target"]?.let { it.jsonPrimitive }?.content ?: ""
            // The command reads from and target of the item passed to it, not of this item, so the
            // layout must pass the bound item.
            clickCmd = DelegateCommandWithParam {
                if (it.from == "ad_banner_from_home") {
                    reportApi.reportFailure(29016, -1, eventData = mapOf(("type" to "0")))
                } else {
                    reportApi.reportFailure(29030, -1, eventData = mapOf(("type" to "8")))
                }
                EventBus.getDefault().post(EventClickAdBanner(it.target))
            }
            // For mine-tagged items this command does nothing; for home it hides the banner and
            // stores the flag checked by loadAdConfig.
            closeClickCmd = DelegateCommandWithParam {
                if (it.from == "ad_banner_from_home") {
                    homeAdBannerVisible.set(false)
                    storage.putBoolean("key_home_ad_had_close", true)
                    reportApi.reportFailure(29016, -1, eventData = mapOf(("type" to "1")))
                }
            }
        }
    }
}
