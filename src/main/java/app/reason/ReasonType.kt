package app.reason

/**
 * Why a launch dialog is shown, as the launch flow switches on it.
 */
enum class ReasonType {
    ReasonTypeFatalError,
    ReasonTypeChangeRegion,
    ReasonTypeNoPlayTime,
    ReasonTypeDiskFreeze,
    ReasonTypeConfirmQuit,
    ReasonTypeConfirmEnter,
    ReasonChooseEnterQuit,
    ReasonQueueEnter,
    ReasonTakeOverConfirm,
    ReasonTypeConfirmQuitDesc,
    ReasonChildProtectNeedAuth,
    ReasonTypeFailedRetry,
    ReasonTypeUserPermission,
    ReasonTypeCheckOtherRunningVm,
    ReasonTypeCheckOtherRunningVmBlock
}
