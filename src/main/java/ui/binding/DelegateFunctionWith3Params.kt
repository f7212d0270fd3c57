/*
 * Three-argument function wrapper that returns execute's Boolean result when canExecute is unset
 * or returns true.
 */
package ui.binding

class DelegateFunctionWith3Params<T1, T2, T3>(var execute: (T1, T2, T3) -> Boolean) {
    var canExecute: (() -> Boolean)? = null

    constructor(executeFunc: (T1, T2, T3) -> Boolean, canExecFunc: () -> Boolean) : this(executeFunc) {
        canExecute = canExecFunc
    }

    fun invoke(t1: T1, t2: T2, t3: T3): Boolean{
        if (checkCanExecute()) {
            return execute.invoke(t1,t2, t3)
        }
        // A blocked call also returns false, so callers cannot tell it apart from execute itself
        // returning false.
        return false
    }

    private fun checkCanExecute(): Boolean {
        return canExecute?.invoke() ?: true
    }
}
