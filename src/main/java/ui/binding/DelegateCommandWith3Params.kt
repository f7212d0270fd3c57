/*
 * Three-argument command whose invoke forwards all three arguments to execute when canExecute is
 * unset or returns true, and does nothing when it returns false.
 */
package ui.binding

class DelegateCommandWith3Params<T1, T2, T3>(var execute: (T1, T2, T3) -> Unit) {
    var canExecute: (() -> Boolean)? = null

    constructor(executeFunc: (T1, T2, T3) -> Unit, canExecFunc: () -> Boolean) : this(executeFunc) {
        canExecute = canExecFunc
    }

    fun invoke(t1: T1, t2: T2, t3: T3) {
        if (checkCanExecute()) {
            execute.invoke(t1, t2, t3)
        }
    }

    private fun checkCanExecute(): Boolean {
        return canExecute?.invoke() ?: true
    }
}
