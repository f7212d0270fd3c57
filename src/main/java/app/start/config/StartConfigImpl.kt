package app.start.config

import android.content.Context
import app.base.config.StartConfig
import app.upgrade.activity.channel.AppChannelReader
import com.orhanobut.logger.Logger
class StartConfigImpl(applicationContext: Context) : StartConfig(applicationContext) {
    override fun updateSupplyId() {
        val appChannelId: String = AppChannelReader.getChannel(getApplicationContext(), "start")
        Logger.d("StartConfigImpl -> updateSupplyId -> $appChannelId")
        updateSupplyIdInner(appChannelId)

    }

    override fun getBuiltInPayChannel(): String {
        // Fixed value, independent of the channel read in updateSupplyId.
        return "androidphone"
    }
}
