/*
 * Returns a new GeneralCloudSwitch on each invocation, built with no dependencies; neither the
 * scope nor the DefinitionParameters is consulted.
 */
package com.tencent.start.di

import app.debug.settings.GeneralCloudSwitch
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object GeneralCloudSwitchDefinition : Function2<Scope, DefinitionParameters, GeneralCloudSwitch> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) : GeneralCloudSwitch{
        return GeneralCloudSwitch()
    }
}
