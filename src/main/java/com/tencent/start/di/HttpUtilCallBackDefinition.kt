package com.tencent.start.di

import app.constants.CommonHeaderProvider
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * HttpUtilDefinition looks this up by its concrete type, so it must stay bound as
 * CommonHeaderProvider.
 */
object HttpUtilCallBackDefinition : Function2<Scope, DefinitionParameters, CommonHeaderProvider> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) : CommonHeaderProvider{
        return CommonHeaderProvider()
    }
}
