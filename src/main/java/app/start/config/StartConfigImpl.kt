/*
 * StartConfig subclass that gets the supply ID from the app channel reader, passing it "start",
 * and reports a fixed built-in pay channel string.
 */
package app.start.config

import android.content.Context
import app.base.config.StartConfig
import com.orhanobut.logger.Logger
import com.tencent.start.app.common.channel.AppChannelReader

class StartConfigImpl(applicationContext: Context) : StartConfig(applicationContext) {
    override fun updateSupplyId() {
        val appChannelId: String = AppChannelReader.getChannel(applicationContext, "start")
        Logger.d("StartConfigImpl -> updateSupplyId -> $appChannelId")
        updateSupplyIdInner(appChannelId)

    }

    override fun getBuiltInPayChannel(): String {
        return "androidphone"
    }
}
