/*
 * Koin definition that binds the InternalDebug type to a new InternalDebugImpl, so anything
 * resolving the interface receives this implementation.
 */
package com.tencent.start.di

import com.tencent.start.common.internal.InternalDebug
import com.tencent.start.common.internal.InternalDebugImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object InternalDebugDefinition : Function2<Scope, DefinitionParameters, InternalDebug> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): InternalDebug {
        return InternalDebugImpl()
    }
}
