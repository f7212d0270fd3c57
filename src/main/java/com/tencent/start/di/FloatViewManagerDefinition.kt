package com.tencent.start.di

import app.codes.map.FloatViewManager
import l.e.a.d.b.b
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object FloatViewManagerDefinition : Function2<Scope, DefinitionParameters, FloatViewManager> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): FloatViewManager {
        // The sole constructor argument comes from b.b(scope), not a scope.get lookup.
        return FloatViewManager(b.b(scope))
    }
}
