package com.tencent.start.di

import com.tencent.start.base.api.login.LoginAPI
import app.login.qq.WxCodeLogin
import org.koin.core.definition.Definition

/**
 * Bound under LoginAPI, so anything requesting LoginAPI receives this WxCodeLogin.
 */
val WxCodeLoginDefinition: Definition<LoginAPI> = {
    WxCodeLogin("YOUR_WECHAT_APP_ID")
}
