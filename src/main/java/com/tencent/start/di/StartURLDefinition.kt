package com.tencent.start.di

import com.cloud.start.common.config.StartURL
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object StartURLDefinition : Function2<Scope, DefinitionParameters, StartURL> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): StartURL {
        // Its single argument is resolved by type from the scope when StartURL is created.
        return StartURL(
            scope.get()
        )
    }
}
