package app.viewmodel

import app.codes.map.GameStatusChecker

/**
 * Lazily resolves the [GameStatusChecker] from the dependency scope.
 */
internal class ResolveDependencyFunction(
    private val scope: l.e.c.n.a,
    private val qualifier: l.e.c.l.a,
    private val parameters: () -> Any?,
) : () -> Any? by {
        /**
         * Runs on every invocation, with the same qualifier and parameters; nothing is cached
         * here.
         */
        scope.a(GameStatusChecker::class, qualifier, parameters)
    }
