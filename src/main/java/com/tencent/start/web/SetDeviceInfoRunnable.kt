/*
 * When run, passes the device info JSON to the page's setDeviceInfo script function.
 */
package com.tencent.start.web

import org.json.JSONObject

class SetDeviceInfoRunnable(
    private val deviceInfo: JSONObject,
    private val _this: WebViewActivity) : Runnable {

    override fun run() {
        // 以转义后的字符串字面量传入，避免内容破坏脚本
        _this.evaluateJs("setDeviceInfo(${JSONObject.quote(deviceInfo.toString())})")
    }
}
