/*
 * Koin definition that supplies an ExecutorService without reading the scope or parameters.
 */
package com.tencent.start.di

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ExecutorServiceDefinition : Function2<Scope, DefinitionParameters, ExecutorService> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): ExecutorService {
        // Each invoke creates its own single-thread executor, so tasks on one instance run one at
        // a time in submission order.
        return Executors.newSingleThreadExecutor()
    }
}
