package com.tencent.start.di

import app.cloud.client.manager.StartPersistentConnectionServiceManager
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Consumers must request StartPersistentConnectionServiceManager, because that is the exposed type
 * and it differs from this object's name.
 */
object PersistentConnectionManagerDefinition : Function2<Scope, DefinitionParameters, StartPersistentConnectionServiceManager> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) : StartPersistentConnectionServiceManager{
        return StartPersistentConnectionServiceManager(scope.get(),scope.get() )
    }
}
