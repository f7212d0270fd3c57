package app.viewmodel

import app.start.config.ClientConfig

/**
 * Lazily resolves the [ClientConfig] from the dependency scope.
 */
internal class ResolveRepositoryFunction(
    private val scope: l.e.c.n.a,
    private val qualifier: l.e.c.l.a,
    private val parameters: () -> Any?,
) : () -> Any? by {
        /**
         * Runs on every invocation, with the same qualifier and parameters; nothing is cached
         * here.
         */
        scope.a(ClientConfig::class, qualifier, parameters)
    }
