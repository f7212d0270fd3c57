package com.tencent.start.di

import app.codes.map.FloatViewManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object FloatViewManagerDefinition : Function2<Scope, DefinitionParameters, FloatViewManager> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): FloatViewManager {
        // The sole constructor argument comes from scope.androidContext(), not a scope.get lookup.
        return FloatViewManager(scope.androidContext())
    }
}
