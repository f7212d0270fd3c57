package com.tencent.start.di

import com.cloud.start.base.api.upgrade.UpgradeAPI
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object UpgradeAPIDefinition : Function2<Scope, DefinitionParameters, UpgradeAPI> {

    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): UpgradeAPI {
        // Five positional gets resolve by parameter type; two parameters of one type would get the
        // same definition.
        return UpgradeAPI(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
        )
    }
}
