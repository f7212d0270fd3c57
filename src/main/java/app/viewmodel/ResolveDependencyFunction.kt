/*
 * Wraps a Koin lookup as a no-argument function, so the GameStatusChecker can be resolved later
 * instead of at construction.
 */
package app.viewmodel

import app.codes.map.GameStatusChecker
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

/**
 * Lazily resolves the [GameStatusChecker] from the dependency scope.
 */
internal class ResolveDependencyFunction(
    private val scope: Scope,
    private val qualifier: Qualifier,
    private val parameters: ParametersDefinition,
) : () -> Any? by {
        /**
         * Each call asks the scope again with the stored qualifier and parameters; this class
         * keeps no result.
         */
        scope.get(GameStatusChecker::class, qualifier, parameters)
    }
