package app.notification.bar;

/**
 * Lookup table from {@link NotificationStyle} constants to switch case labels.
 */
public final class ViewModeSwitchMap {
    /**
     * Indexed by ordinal; styles not set below stay 0, so a switch on them takes the default
     * branch.
     */
    public static final int[] $SwitchMap$app$notification$bar$NotificationStyle = new int[NotificationStyle.values().length];

    static {
        $SwitchMap$app$notification$bar$NotificationStyle[NotificationStyle.SIMPLE.ordinal()] = 1;
        $SwitchMap$app$notification$bar$NotificationStyle[NotificationStyle.PROGRESS.ordinal()] = 2;
    }
}
