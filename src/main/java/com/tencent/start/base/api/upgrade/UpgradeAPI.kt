/*
 * Checks for an app update by reading a JSON config from the cloud config service and turning it
 * into UpgradeInfo. checkUpgrade fetches the string and reports ERROR_NO_CONFIG when it is null or
 * empty; otherwise it parses the string. Any parse failure, including a missing or non-integer
 * version_code, becomes ERROR_BAD_CONFIG. The listener gets one call per check, on the caller's
 * thread.
 */
package com.tencent.start.base.api.upgrade

import app.upgrade.model.UpgradeInfo
import cloudapi.CloudConfigAPI
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * The app update check: the update info is the cloud config of bizType (a JSON object with
 * version_code, version_name, url, md5, force, show_features, features, clean_install and the
 * switch_app fields); an upgrade is due when its version_code is above the running one.
 */
class UpgradeAPI(private val cloudConfig: CloudConfigAPI) {

    interface CheckUpgradeStatusListener {
        fun onUpgrade(upgradeInfo: UpgradeInfo)
        fun onError(error: Int)
    }

    companion object {
        /**
         * -1 means the config is absent or empty; -2 means it is not a JSON object or lacks an
         * integer version_code.
         */
        const val ERROR_NO_CONFIG = -1
        const val ERROR_BAD_CONFIG = -2
    }

    fun checkUpgrade(versionCode: Int, bizType: String, token: String, listener: CheckUpgradeStatusListener) {
        val json = cloudConfig.getCfgString(bizType, token, null)
        if (json.isNullOrEmpty()) {
            listener.onError(ERROR_NO_CONFIG)
            return
        }
        // runCatching turns every exception from parsing or from parse into a null info, and so
        // into ERROR_BAD_CONFIG.
        val info = runCatching { parse(Json.parseToJsonElement(json).jsonObject, versionCode) }.getOrNull()
        if (info == null) {
            listener.onError(ERROR_BAD_CONFIG)
        } else {
            listener.onUpgrade(info)
        }
    }

    private fun parse(o: JsonObject, versionCode: Int): UpgradeInfo {
        // A missing text key becomes an empty string and a missing flag becomes false, so only
        // version_code is required. A key that holds an object or an array throws, and the whole
        // config then counts as bad.
        fun text(key: String) = o[key]?.jsonPrimitive?.content ?: ""
        fun flag(key: String) = o[key]?.jsonPrimitive?.booleanOrNull ?: false
        // For example, a config version_code of 120 with a running versionCode of 118 gives
        // upgrade=true. An equal or lower code gives false, but onUpgrade is still called with
        // that info.
        val latestCode = o["version_code"]?.jsonPrimitive?.intOrNull ?: throw IllegalArgumentException("version_code")
        return UpgradeInfo(
            upgrade = latestCode > versionCode,
            md5 = text("md5"),
            force = flag("force"),
            latestVersion = text("version_name"),
            url = text("url"),
            showFeatures = flag("show_features"),
            featuresInfo = text("features"),
            cleanInstall = flag("clean_install"),
            switchApp = flag("switch_app"),
            switchAppTitle = text("switch_app_title"),
            switchAppContent = text("switch_app_content"),
            switchAppBtn = text("switch_app_btn"),
            switchAppJumpUrl = text("switch_app_jump_url")
        )
    }
}
