/*
 * Builds StartBaseUrl from one dependency, which Koin resolves by the type declared for
 * StartBaseUrl's constructor parameter.
 */
package com.tencent.start.di

import app.base.config.StartBaseUrl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object StartBaseUrlDefinition : Function2<Scope, DefinitionParameters, StartBaseUrl> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): StartBaseUrl {
        return StartBaseUrl(scope.get())
    }
}
