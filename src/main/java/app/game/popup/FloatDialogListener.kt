package app.game.popup

/**
 * Clicks of the game popup dialogs (close, content, first and second button) and of the queue
 * permission dialog (permission, choice, special, confirm). A listener overrides the clicks of the
 * dialog it is given to; the others are ignored.
 */
interface FloatDialogListener {
    fun onCloseClick() {}
    fun onContentClick() {}
    fun onFirstButtonClick() {}
    fun onSecondButtonClick() {}
    fun onPermissionClick() {}
    fun onChoiceClick() {}
    fun onSpecialClick() {}
    fun onConfirmClick() {}
}
