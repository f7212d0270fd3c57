/*
 * Creates a VmEventManager whose three positional constructor arguments are each resolved by type
 * from the scope; passed parameters are ignored.
 */
package com.tencent.start.di

import app.codes.map.VmEventManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object VmEventManagerDefinition : Function2<Scope, DefinitionParameters, VmEventManager> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): VmEventManager {
        return VmEventManager(
            scope.get(),
            scope.get(),
            scope.get()
        )
    }
}
