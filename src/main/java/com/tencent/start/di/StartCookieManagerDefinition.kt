package com.tencent.start.di

import com.tencent.start.web.StartCookieManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object StartCookieManagerDefinition : Function2<Scope, DefinitionParameters, StartCookieManager> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): StartCookieManager {
        // Takes no dependencies; every invoke builds a fresh StartCookieManager instance.
        return StartCookieManager()
    }
}
