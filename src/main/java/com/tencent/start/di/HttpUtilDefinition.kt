package com.tencent.start.di

import app.common.utils.HttpUtil
import app.constants.CommonHeaderProvider
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Requires a CommonHeaderProvider definition in the scope, or resolving HttpUtil throws when it is
 * first requested.
 */
object HttpUtilDefinition : Function2<Scope, DefinitionParameters, HttpUtil> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) : HttpUtil{
        // the callback is registered under its concrete type
        return HttpUtil(scope.get<CommonHeaderProvider>())
    }
}
