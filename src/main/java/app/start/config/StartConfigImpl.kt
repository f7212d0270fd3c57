package app.start.config

import android.content.Context
import app.base.config.StartConfig
import com.tencent.start.app.common.channel.AppChannelReader
import f.l.a.j_2

class StartConfigImpl(applicationContext: Context) : StartConfig(applicationContext) {
    override fun updateSupplyId() {
        val appChannelId: String = AppChannelReader.getChannel(getApplicationContext(), "start")
        j_2.a("StartConfigImpl -> updateSupplyId -> $appChannelId")
        updateSupplyIdInner(appChannelId)

    }

    override fun getBuiltInPayChannel(): String {
        // Fixed value, independent of the channel read in updateSupplyId.
        return "androidphone"
    }
}
