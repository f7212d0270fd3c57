/*
 * Keeps the app's settings in the private "config" SharedPreferences file: environment type, pay
 * channel, supply id and two channel ids. Getters read the stored value first. Where it is
 * missing, they fall back to a value read from the package's channel data through
 * AppChannelReader, and they write that value back so later reads find it. Subclasses supply the
 * built-in pay channel and may override updateSupplyId, which getSupplyId calls when nothing is
 * stored; an override can save its result with updateSupplyIdInner. The environment checks re-read
 * storage on every call, so a value set through setEnvTypeInt is seen at once.
 */
package app.base.config

import android.content.Context
import app.config.base.BaseConstants
import com.tencent.start.app.common.channel.AppChannelReader
import com.tencent.start.baselayout.utils.StartLog
import com.tencent.start.sdk.StartCGSettings
import org.greenrobot.eventbus.meta.SubscriberInfoIndex

abstract class StartConfig(
    val applicationContext: Context
) {
    companion object {
        const val PREFS_NAME = "config"
        const val ENV_TYPE_KEY = "envType"
        /**
         * These are the stored environment codes. Each of isTestEnv, isPRDEnv, isShowEnv and
         * isCustomEnv matches exactly one of them, and any other stored value matches none.
         */
        const val ENV_TYPE_TEST = 0
        const val ENV_TYPE_PRD = 1
        const val ENV_TYPE_SHOW = 2
        const val ENV_TYPE_CUSTOM = 3

        const val PAY_CHANNEL_KEY = "pay_channel"

        /**
         * switchInnerPayChannel toggles to this channel, but getPayChannel falls back to the
         * subclass's built-in channel, not to this one.
         */
        const val DEFAULT_PAY_CHANNEL = "tencent"

        const val EAGLE_CHANNEL_ID_KEY = "eagle_channel_id"
        const val GDT_CHANNEL_ID_KEY = "gdt_channel_id"

    }

    /**
     * Cached environment code. It starts at BaseConstants.sdkLevel, which is also the default when
     * nothing is stored, and readEnvType refreshes it before every check.
     */
    private var envType = BaseConstants.sdkLevel

    /**
     * Set once the package's eagle channel has been looked up. Later calls that still find nothing
     * stored skip the lookup and return the empty stored value.
     */
    private var hasReadEagleChannel: Boolean = false

    private fun readEnvType() {
        envType = getInt(ENV_TYPE_KEY, BaseConstants.sdkLevel)
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk later, and the cache is
     * set too, so later reads agree.
     */
    fun setEnvTypeInt(envTypeInt: Int) {
        setValue(ENV_TYPE_KEY, envTypeInt)
        envType = envTypeInt
    }
    
    fun getEnvTypeInt(): Int {
        readEnvType()
        return envType
    }
    fun isCustomEnv(): Boolean {
        readEnvType()
        return envType == ENV_TYPE_CUSTOM
    }
    fun isTestEnv(): Boolean {
        readEnvType()
        return envType == ENV_TYPE_TEST
    }
    fun isShowEnv(): Boolean {
        readEnvType()
        return envType == ENV_TYPE_SHOW
    }

    fun isPRDEnv(): Boolean {
        readEnvType()
        return envType == ENV_TYPE_PRD
    }

    /** Every environment but production counts as a debug environment. */
    val isDebugEnv: Boolean
        get() = !isPRDEnv()

    /** The app id and key the cloud-game SDK is initialised with. */
    open val appId: String = "YOUR_START_APP_ID"
    open val appKey: String = "YOUR_START_APP_KEY"


    /**
     * Toggles between the default channel and the built-in one. If the stored channel equals the
     * default, the built-in channel is stored and game tags widen to release plus internal.
     * Otherwise the default is stored and tags narrow to release only.
     */
    open fun switchInnerPayChannel() {
        if (getPayChannel() == DEFAULT_PAY_CHANNEL) {
            setValue(PAY_CHANNEL_KEY, getBuiltInPayChannel())
            StartCGSettings().putExtra("game", "game_tags", "phone_release,phone_internal")
        } else {
            setValue(PAY_CHANNEL_KEY, DEFAULT_PAY_CHANNEL)
            StartCGSettings().putExtra("game", "game_tags", "phone_release")
        }
    }

    abstract fun getBuiltInPayChannel(): String

    open fun getPayChannel(): String {
        // A missing key yields the built-in channel, and the elvis also covers a null result from
        // getString.
        return getString(PAY_CHANNEL_KEY, getBuiltInPayChannel()) ?: getBuiltInPayChannel()
    }

    open fun updateSupplyId() {
        StartLog.e("StartConfig", "updateSupplyId should not be called in base class")
    }

    /**
     * Memory cache of the supply id. An empty string means the id is not yet known, so getSupplyId
     * reads storage again on each call until it finds a non-empty id.
     */
    private var _storageSupplyId = ""

    /**
     * The subscriber index the app's EventBus is built with. No index is generated for this
     * build, so it knows no class and EventBus finds every subscriber by reflection.
     */
    fun eventBusOption(): SubscriberInfoIndex = SubscriberInfoIndex { null }

    fun getSupplyId(): String {
        if (_storageSupplyId.isNotEmpty()) return _storageSupplyId
        val supplyId = getString("supplyId", "")!!
        _storageSupplyId = supplyId
        StartLog.d("StartConfig", "storageSupplyId = $_storageSupplyId")
        // With nothing stored, the subclass is asked to obtain an id; the base version only logs
        // an error. The return below reads the field again, so an id saved through
        // updateSupplyIdInner during that call is the one returned.
        if (_storageSupplyId.isEmpty()) updateSupplyId()
        return _storageSupplyId
    }

    /**
     * Reads the channel stored under the "start" key in the package's channel data; getSupplyId
     * does not call this.
     */
    fun getBuildInSupplyId(): String {
        return AppChannelReader.getChannel(applicationContext, "start")
    }

    fun updateSupplyIdInner(supplyId: String) {
        setValue("supplyId", supplyId)
        _storageSupplyId = supplyId
    }

    fun getEagleChannelId(): String {
        val storageEagleId = getString(EAGLE_CHANNEL_ID_KEY, "")!!
        StartLog.d("StartConfig", "eagleChannelId = $storageEagleId")
        // Only runs when nothing is stored. The first such call reads the eagle channel and falls
        // back to a generic channel value under the same key; an id it finds is persisted and
        // returned.
        if (storageEagleId.isEmpty()) {
            val builtInId = if (hasReadEagleChannel) {
                null
            } else {
                hasReadEagleChannel = true
                AppChannelReader.getEagleChannel(applicationContext)
                    ?: AppChannelReader.getChannelValue(applicationContext, EAGLE_CHANNEL_ID_KEY)
            }
            StartLog.d("StartConfig", "builtInEagleChannelId = $builtInId")
            if (builtInId != null) {
                setValue(EAGLE_CHANNEL_ID_KEY, builtInId)
                return builtInId
            }
        }
        return storageEagleId
    }

    fun getGDTChannelId(): Int {
        val storageGDTId = getInt(GDT_CHANNEL_ID_KEY, -1)
        StartLog.d("StartConfig", "gdtChannelId = $storageGDTId")
        // -1 marks "not stored", so any negative stored value also triggers the lookup. A built-in
        // value that does not parse as an Int becomes null, and the stored value is returned
        // unchanged.
        if (storageGDTId < 0) {
            val builtInId =  AppChannelReader.getChannelValue(applicationContext, GDT_CHANNEL_ID_KEY)?.toIntOrNull()
            StartLog.d("StartConfig", "builtInGDTChannelId = $builtInId")
            if (builtInId != null) {
                setValue(GDT_CHANNEL_ID_KEY, builtInId)
                return builtInId
            }
        }
        return storageGDTId
    }

    /**
     * All four helpers open the same private "config" file, so every key in this class shares one
     * namespace.
     */
    private fun setValue(key: String, value: String) {
        applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit().putString(key, value).apply()
    }

    private fun getString(key: String, defValue: String): String? {
        return applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .getString(key, defValue)
    }
    private fun setValue(key: String, value: Int) {
        applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit().putInt(key, value).apply()
    }

    private fun getInt(key: String, defValue: Int): Int {
        return applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .getInt(key, defValue)
    }

    /** The name of the channel shown beside the supply id (added by binding): the pay channel. */
    fun getSupplyName(): String = getPayChannel()
}
