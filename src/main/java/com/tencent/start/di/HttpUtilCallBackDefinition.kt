package com.tencent.start.di

import app.cloud.client.common.HttpUtilCallBack
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * HttpUtilDefinition looks this up by its concrete type, so it must stay bound as
 * HttpUtilCallBack.
 */
object HttpUtilCallBackDefinition : Function2<Scope, DefinitionParameters, HttpUtilCallBack> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) : HttpUtilCallBack{
        return HttpUtilCallBack()
    }
}
