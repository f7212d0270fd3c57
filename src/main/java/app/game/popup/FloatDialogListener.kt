package app.game.popup

/**
 * Clicks of the game popup dialogs (close, content, first and second button) and of the queue
 * permission dialog (permission, choice, special, confirm). A listener overrides the clicks of the
 * dialog it is given to; the others are ignored. In the queue permission dialog, permission is its
 * open-permission button, confirm its dismiss button, choice and special its "don't ask again" box
 * checked and cleared.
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
