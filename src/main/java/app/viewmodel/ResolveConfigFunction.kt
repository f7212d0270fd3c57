package app.viewmodel

import app.report2.BeaconReporter

/**
 * Lazily resolves the [BeaconReporter] from the dependency scope.
 */
internal class ResolveConfigFunction(
    private val scope: l.e.c.n.a,
    private val qualifier: l.e.c.l.a,
    private val parameters: () -> Any?,
) : () -> Any? by {
        /**
         * Runs on every invocation, with the same qualifier and parameters; nothing is cached
         * here.
         */
        scope.a(BeaconReporter::class, qualifier, parameters)
    }
