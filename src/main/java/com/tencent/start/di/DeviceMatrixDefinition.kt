/*
 * Builds a DeviceMatrix from the scope's Android context and leaves the DefinitionParameters
 * unread.
 */
package com.tencent.start.di

import app.common.utils.DeviceMatrix
import kotlin.jvm.functions.Function2
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object DeviceMatrixDefinition : Function2<Scope, DefinitionParameters, DeviceMatrix> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) : DeviceMatrix{
        // androidContext() only succeeds if a context was registered when Koin was started.
        return DeviceMatrix(scope.androidContext())
    }
}
