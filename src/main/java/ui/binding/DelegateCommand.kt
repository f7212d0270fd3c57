/*
 * Wraps a no-argument action that run() executes only when the optional canExecute check is unset
 * or returns true.
 */
package ui.binding

/**
 * 封装的Kotlin版本的DataBinding用于事件绑定
 */
class DelegateCommand(var execute: () -> Unit){
    var canExecute: (() -> Boolean)? = null

    constructor(executeFunc: () -> Unit, canExecFunc: () -> Boolean): this(executeFunc){
        canExecute = canExecFunc
    }

    fun run(){
        if(checkCanExecute()){
            execute.invoke()
        }
    }

    private fun checkCanExecute() : Boolean{
        // An unset check means the action always runs.
        return canExecute?.invoke() ?: true
    }

}
