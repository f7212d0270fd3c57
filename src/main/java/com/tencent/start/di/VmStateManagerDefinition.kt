/*
 * Builds a VmStateManager for Koin from four scope lookups, each typed by the constructor
 * parameter it fills; the DefinitionParameters are ignored.
 */
package com.tencent.start.di

import app.codes.map.VmStateManager
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object VmStateManagerDefinition : Function2<Scope, DefinitionParameters, VmStateManager> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) : VmStateManager{
        return VmStateManager(scope.get(),scope.get(),scope.get(),scope.get() )
    }
}
