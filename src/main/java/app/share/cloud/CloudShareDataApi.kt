/*
 * Builds a ShareEntity from a remote config string by taking its title, summary, thumbnail URL and
 * target URL. The config's default entry is read first, then replaced by the list entry whose id
 * matches the game id. A null config, any parsing error or any missing field falls back to a fixed
 * built-in entity.
 */
package app.share.cloud

import com.tencent.start.baselayout.utils.StartLog
import com.tencent.start.common.share.model.ShareEntity
import cloudapi.CloudConfigAPI
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

class CloudShareDataApi(private val cloudApi: CloudConfigAPI) {

    fun fetchShareEntity(
        userId: String,
        gameId: String,
        bizType: String = "titan-android-phone-share-info"
    ): ShareEntity {
        // The config is looked up by bizType and userId, and a null result skips parsing and only
        // logs a warning.
        val configString = cloudApi.getCfgString(bizType, userId, null, 3000, 3000)
        if (configString != null) {
            try {
                val configJson = Json.parseToJsonElement(configString)
                // Both top-level keys are required. A missing one throws through !!, which the
                // catch below logs before falling back to the built-in entity.
                val shareInfoList = configJson.jsonObject["share_info_list"]!!.jsonArray
                val shareInfoDefault = configJson.jsonObject["share_info_default"]!!.jsonObject
                var title = shareInfoDefault["title"]?.jsonPrimitive?.content
                var summary = shareInfoDefault["summary"]?.jsonPrimitive?.content
                var thumbImageUrl = shareInfoDefault["thumb_image_url"]?.jsonPrimitive?.content
                var targetUrl = shareInfoDefault["target_url"]?.jsonPrimitive?.content
                // 查询到游戏id后覆盖
                shareInfoList.find { it.jsonObject["id"]?.jsonPrimitive?.content == gameId }?.jsonObject?.let {
                    // A matching entry replaces all four fields, writing null for keys it lacks. A
                    // partial entry therefore fails the check below instead of mixing with default
                    // values.
                    title = it["title"]?.jsonPrimitive?.content
                    summary = it["summary"]?.jsonPrimitive?.content
                    thumbImageUrl = it["thumb_image_url"]?.jsonPrimitive?.content
                    targetUrl = it["target_url"]?.jsonPrimitive?.content
                }

                // The remote values are used only when all four are non-null; otherwise control
                // reaches the built-in default below.
                if (title != null && summary != null && thumbImageUrl != null && targetUrl != null) {
                    return ShareEntity.CREATOR.create(title!!, summary!!, thumbImageUrl!!, targetUrl!!)
                }
            } catch (e: Throwable) {
                // Catching Throwable sends JSON syntax and cast errors to the default entity
                // instead of to the caller.
                StartLog.e(TAG, "Error when getShareInfoConfig ${e.message}", e)
            }
        } else {
            StartLog.w(TAG, "Error when getShareInfoConfig cause info is null")
        }
        // 默认配置
        return ShareEntity.CREATOR.create(
            "快来PLAYHUB上跟我一起畅玩PC大作",
            "Acme官方云游戏平台，手机上轻松玩《LOL》《NBA》等海量PC游戏",
            "",
            "https://playhub.example"
        )
    }

    companion object {
        private const val TAG = "CloudShareDataAPI"
    }
}
