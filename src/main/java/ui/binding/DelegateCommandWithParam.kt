/*
 * One-argument command that the binding adapters use to forward values such as a checkbox state or
 * a menu item id; execute runs only if canExecute allows it.
 */
package ui.binding

class DelegateCommandWithParam<T>(var execute: (T) -> Unit) {
        var canExecute: (() -> Boolean)? = null

        constructor(executeFunc: (T) -> Unit, canExecFunc: () -> Boolean) : this(executeFunc) {
            canExecute = canExecFunc
        }

        fun invoke(t: T) {
            if (checkCanExecute()) {
                execute.invoke(t)
            }
        }

        private fun checkCanExecute(): Boolean {
            return canExecute?.invoke() ?: true
        }
    }
