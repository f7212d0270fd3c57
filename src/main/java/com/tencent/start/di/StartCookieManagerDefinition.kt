package com.tencent.start.di

import app.web.CookieSync
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object StartCookieManagerDefinition : Function2<Scope, DefinitionParameters, CookieSync> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): CookieSync {
        // Takes no dependencies; every invoke builds a fresh CookieSync instance.
        return CookieSync()
    }
}
