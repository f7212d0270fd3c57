package com.tencent.start.di

import app.cloud.client.manager.PopupWindowManager
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object PopupWindowManagerDefinition : Function2<Scope, DefinitionParameters, PopupWindowManager> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) : PopupWindowManager{
        // Both arguments are looked up by type, so a missing definition fails only when this
        // manager is resolved.
        return PopupWindowManager(scope.get(),scope.get() )
    }
}
