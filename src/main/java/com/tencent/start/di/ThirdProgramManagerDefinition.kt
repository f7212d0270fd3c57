/*
 * Koin definition that builds a ThirdProgramManager with no arguments; neither the scope nor the
 * parameters are read.
 */
package com.tencent.start.di

import app.codes.map.ThirdProgramManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ThirdProgramManagerDefinition : Function2<Scope, DefinitionParameters, ThirdProgramManager> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): ThirdProgramManager {
        return ThirdProgramManager()
    }
}
