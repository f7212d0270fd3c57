/*
 * Builds a StartServiceManager from two positional arguments, each resolved from the scope by the
 * type its constructor declares at that position.
 */
package com.tencent.start.di

import app.codes.map.StartServiceManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object StartServiceManagerDefinition : Function2<Scope, DefinitionParameters, StartServiceManager> {

    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): StartServiceManager {
        return StartServiceManager(
            scope.get(),
            scope.get()
        )
    }

}
