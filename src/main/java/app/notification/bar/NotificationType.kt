package app.notification.bar

/**
 * 普通 、 进度
 */
enum class NotificationType {

    /**
     * NotificationFactory maps SIMPLE to SimpleNotificationBar and PROGRESS to
     * ProgressNotificationBar.
     */
    SIMPLE,
    PROGRESS
}
