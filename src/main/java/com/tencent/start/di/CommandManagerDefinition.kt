/*
 * Koin definition that builds a CommandManager from four scope lookups and ignores the
 * DefinitionParameters passed in.
 */
package com.tencent.start.di

import app.codes.map.CommandManager
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object CommandManagerDefinition : Function2<Scope, DefinitionParameters, CommandManager> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) : CommandManager{
        // Each get() resolves the type of the constructor parameter it fills, so resolution fails
        // if any one of the four has no definition.
        return CommandManager(scope.get(),scope.get(),scope.get(),scope.get() )
    }
}
