/*
 * Lists the reasons a solution session may end or stop for the user, from confirmations and
 * retries to fatal errors, region changes, play-time limits and permission or running-game checks.
 */
package app.viewmodel

enum class SolutionExitReason {
    ReasonTypeConfirmQuit,          // 需要确认
    ReasonTypeConfirmEnter,         // 需要确认
    ReasonChooseEnterQuit,
    ReasonTypeFatalError,           // 理论上是不可恢复
    ReasonQueueEnter,               // 前往排队后重新进入
    ReasonTakeOverConfirm,          // 接管需要确认
    ReasonTypeConfirmQuitDesc,      // 需要确认(常规)
    ReasonChildProtectNeedAuth,     // 检测到青少年模式
    ReasonTypeFailedRetry,          // 可以重试
    ReasonTypeChangeRegion,
    ReasonTypeNoPlayTime,
    ReasonTypeDiskFreeze,           // 开启了硬盘冻结
    ReasonTypeUserPermission,       // 用户权限
    ReasonTypeCheckOtherRunningVm,      // 检测是否有其他的云游戏正在运行
    ReasonTypeCheckOtherRunningVmBlock, // 拉起/接管其他正在运行的游戏被拦截
}
