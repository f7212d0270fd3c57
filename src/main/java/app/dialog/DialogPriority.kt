/*
 * Ordinals rank dialogs; StartDialogManager polls lower values first and treats TOP_INNER_DIALOG
 * and TOP specially.
 */
package app.dialog

enum class DialogPriority {
    TOP_INNER_DIALOG,

    TOP,

    USER_CLICK,

    ONE,
    TWO,
    THREE
}
