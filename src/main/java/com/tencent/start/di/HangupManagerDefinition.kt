/*
 * Creates a HangupManager from the Android context registered with Koin and a startApi resolved by
 * type; androidContext() throws if no context was supplied at startup.
 */
package com.tencent.start.di

import app.codes.map.HangupManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object HangupManagerDefinition : Function2<Scope, DefinitionParameters, HangupManager> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): HangupManager {
        return HangupManager(
            context = scope.androidContext(),
            startApi = scope.get(),
        )
    }
}
