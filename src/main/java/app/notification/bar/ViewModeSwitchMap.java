package app.notification.bar;

/**
 * Lookup table from {@link NotificationType} constants to switch case labels.
 */
public final class ViewModeSwitchMap {
    /**
     * Indexed by ordinal; styles not set below stay 0, so a switch on them takes the default
     * branch.
     */
    public static final int[] $SwitchMap$app$notification$bar$NotificationStyle = new int[NotificationType.values().length];

    static {
        $SwitchMap$app$notification$bar$NotificationStyle[NotificationType.SIMPLE.ordinal()] = 1;
        $SwitchMap$app$notification$bar$NotificationStyle[NotificationType.PROGRESS.ordinal()] = 2;
    }
}
