/*
 * Binds SettingsRepository to SettingsRepositoryImpl, so callers must request the interface type;
 * each invocation builds the implementation without any scope lookups.
 */
package com.tencent.start.di

import app.account.SettingsRepository
import app.account.SettingsRepositoryImpl
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SettingsRepositoryDefinition : Function2<Scope, DefinitionParameters, SettingsRepository> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) : SettingsRepository{
        return SettingsRepositoryImpl()
    }
}
