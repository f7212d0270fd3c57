/*
 * Returns a new DeviceAdapter each time Koin invokes it, taking nothing from the scope or the
 * DefinitionParameters.
 */
package com.tencent.start.di

import app.common.utils.DeviceAdapter
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object DeviceAdapterDefinition : Function2<Scope, DefinitionParameters, DeviceAdapter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) : DeviceAdapter{
        return DeviceAdapter()
    }
}
