package com.tencent.start.di

import app.codes.map.PersistentConnectionManager
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Consumers must request PersistentConnectionManager, because that is the exposed type
 * and it differs from this object's name.
 */
object PersistentConnectionManagerDefinition : Function2<Scope, DefinitionParameters, PersistentConnectionManager> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) : PersistentConnectionManager{
        return PersistentConnectionManager(scope.get(),scope.get() )
    }
}
