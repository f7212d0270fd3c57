/*
 * Builds an AppInitManager for Koin, taking the Android context from androidContext() and
 * resolving the cloud switch and instance collection by their declared types from the same scope.
 */
package com.tencent.start.di

import app.codes.map.AppInitManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AppInitManagerDefinition : Function2<Scope, DefinitionParameters, AppInitManager> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): AppInitManager {
        return AppInitManager(
                appContext = scope.androidContext(),
                generalCloudSwitch = scope.get(),
                instanceCollection = scope.get(),
        )
    }
}
