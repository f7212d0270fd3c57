/*
 * Two-argument command whose invoke passes both arguments to execute only if canExecute is unset
 * or returns true; otherwise the call is silently dropped.
 */
package ui.binding

class DelegateCommandWith2Params<T1, T2>(var execute: (T1, T2) -> Unit) {
    var canExecute: (() -> Boolean)? = null

    constructor(executeFunc: (T1, T2) -> Unit, canExecFunc: () -> Boolean) : this(executeFunc) {
        canExecute = canExecFunc
    }

    fun invoke(t1: T1, t2: T2) {
        if (checkCanExecute()) {
            execute.invoke(t1, t2)
        }
    }

    private fun checkCanExecute(): Boolean {
        return canExecute?.invoke() ?: true
    }
}
