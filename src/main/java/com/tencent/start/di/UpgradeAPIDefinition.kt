/*
 * Creates UpgradeAPI with its single constructor argument resolved from the Koin scope; Koin
 * throws if no matching definition is registered.
 */
package com.tencent.start.di

import com.tencent.start.base.api.upgrade.UpgradeAPI
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object UpgradeAPIDefinition : Function2<Scope, DefinitionParameters, UpgradeAPI> {

    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): UpgradeAPI {
        // The cloud config is resolved by its type.
        return UpgradeAPI(
            scope.get(),
        )
    }
}
