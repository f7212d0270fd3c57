/*
 * Hands Koin a new PopupWindowManager each time it is invoked; the scope and the
 * DefinitionParameters play no part in building it.
 */
package com.tencent.start.di

import app.codes.map.PopupWindowManager
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object PopupWindowManagerDefinition : Function2<Scope, DefinitionParameters, PopupWindowManager> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) : PopupWindowManager{
        return PopupWindowManager()
    }
}
