/*
 * Returns a new coroutine dispatcher on its own single-thread executor on every call, ignoring
 * both arguments; closing that dispatcher shuts its executor down.
 */
package com.tencent.start.di

import java.util.concurrent.Executors
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val SingleThreadDispatcherDefinition7: (Scope, DefinitionParameters) -> ExecutorCoroutineDispatcher =
    { _, _ ->
        Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    }
