/*
 * Koin definition that supplies a ReentrantLock without reading the scope or parameters.
 */
package com.tencent.start.di

import java.util.concurrent.locks.ReentrantLock
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ReentrantLockDefinition : Function2<Scope, DefinitionParameters, ReentrantLock> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): ReentrantLock {
        // Passing false makes the lock non-fair, so waiting threads are not granted it in arrival
        // order.
        return ReentrantLock(false)
    }
}
