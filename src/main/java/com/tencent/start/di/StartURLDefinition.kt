package com.tencent.start.di

import app.start.config.ClientConfig
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object StartURLDefinition : Function2<Scope, DefinitionParameters, ClientConfig> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): ClientConfig {
        // The app's URLs (StartURL) are ClientConfig's settings; its single argument (the base
        // addresses) is resolved by type from the scope.
        return ClientConfig(scope.get())
    }
}
