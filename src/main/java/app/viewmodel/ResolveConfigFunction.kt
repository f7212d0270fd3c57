/*
 * Wraps a Koin lookup as a no-argument function, so the BeaconAPI can be resolved later instead of
 * at construction.
 */
package app.viewmodel

import com.tencent.start.base.api.report.BeaconAPI
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

/**
 * Lazily resolves the [BeaconAPI] from the dependency scope.
 */
internal class ResolveConfigFunction(
    private val scope: Scope,
    private val qualifier: Qualifier,
    private val parameters: ParametersDefinition,
) : () -> Any? by {
        /**
         * Each call asks the scope again with the stored qualifier and parameters; this class
         * keeps no result.
         */
        scope.get(BeaconAPI::class, qualifier, parameters)
    }
