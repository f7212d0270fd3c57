package com.tencent.start.di

import app.qq.QqComponent
import app.login.qq.WxCodeLogin
import org.koin.core.definition.Definition

/**
 * Bound under QqComponent, so anything requesting QqComponent receives this WxCodeLogin.
 */
val WxCodeLoginDefinition: Definition<QqComponent> = {
    WxCodeLogin("YOUR_WECHAT_APP_ID")
}
