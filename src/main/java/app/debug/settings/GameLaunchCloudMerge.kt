/*
 * Fetches four launch-time configs in one cloud call and copies them into a GameLaunchCloudData.
 * requestMergeConfig builds the bizType list from three fixed names plus an upgrade type from
 * AppInitManager. It passes the list to retryRequestMergeConfig, which repeats the call while the
 * response map is empty. Each entry is then looked up by name and assigned to its matching field.
 */
package app.debug.settings

import app.bootstrap.CrashReporter
import app.codes.map.AppInitManager
import app.account.LoginSession
import app.bootstrap.TokenHelper
import cloudapi.CloudConfigAPI
import app.util.Logger2
import org.koin.core.KoinComponent
import org.koin.core.get

/**
 * 合并接口
 */
class GameLaunchCloudMerge : KoinComponent {

    companion object {
        private const val LOG_TAG = "LaunchViewModel"
        /**
         * This is the total number of attempts, not the number of extra retries: tryIndex runs 0,
         * 1, 2, so there are at most three calls.
         */
        private const val MAX_RETRY_COUNT = 3
    }

    fun requestMergeConfig(): GameLaunchCloudData? {
        val mergeDataList = mutableListOf<String>()

        // H265黑名单
        mergeDataList.add("android-phone-h265-blacklist")

        // 游戏手册资源
        mergeDataList.add("android-phone-game-guide-res")

        // 解决方案
        mergeDataList.add("android-phone-cloud-pc-solution")

        // 升级信息
        val upgradeBizType = get<AppInitManager>().getUpgradeBizType()
        mergeDataList.add(upgradeBizType)

        val response = retryRequestMergeConfig(mergeDataList)
        // Null is returned only when every attempt gave an empty map. A non-empty map with some
        // names missing still produces data.
        if (response.isEmpty()) {
            Logger2.e("$LOG_TAG requestMergeConfig-response-invalid. NullOrEmpty")
            return null
        }

        Logger2.info("$LOG_TAG requestMergeConfig responseLen=${response.size}")

        val data = GameLaunchCloudData()
        runCatching {
            for (scenario in mergeDataList) {
                // A missing name and a null value both become an empty string, so no field is ever
                // null.
                val config = if (response.containsKey(scenario)) {
                    response[scenario] ?: ""
                } else {
                    ""
                }

                Logger2.info("$LOG_TAG requestMergeConfig [$scenario][$config]")

                // Branches are tested in order. If upgradeBizType equalled one of the fixed names,
                // only the earlier field would receive the value.
                when (scenario) {
                    "android-phone-h265-blacklist" -> {
                        data.h265BlackList = config
                    }
                    "android-phone-game-guide-res" -> {
                        data.gameGuideRes = config
                    }
                    "android-phone-cloud-pc-solution" -> {
                        data.solutionConfig = config
                    }
                    upgradeBizType -> {
                        data.upgradeInfo = config
                    }
                }
            }
        }.onFailure {
            // A throw inside the loop is reported and logged. The partly filled data is still
            // returned, with later fields left empty.
            CrashReporter.reportException(it)
            Logger2.exception(it, "$LOG_TAG requestMergeConfig invalid. ${it.message}")
        }

        return data
    }

    private fun retryRequestMergeConfig(mergeDataList: List<String>, tryIndex: Int = 0): Map<String, String?> {
        Logger2.info("$LOG_TAG requestMergeConfig tryIndex: $tryIndex")
        val loginSession = get<LoginSession>()
        val token = TokenHelper.token
        // The token is used when the session id is empty. The token is also sent as xid.
        val userId = loginSession.getId().ifEmpty { null } ?: token

        val cloudAPI = get<CloudConfigAPI>()
        val response = cloudAPI.getCfgStringList(
            mergeDataList, userId, null, xid = token
        )

        // Example: an empty map at tryIndex 0 and at 1 recurses. At 2 the check 2 < 2 fails, and
        // the empty map is returned.
        if (response.isEmpty() && tryIndex < MAX_RETRY_COUNT - 1) {
            return retryRequestMergeConfig(mergeDataList, tryIndex + 1)
        }

        return response
    }
}
