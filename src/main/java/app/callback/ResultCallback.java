package app.callback;

/**
 * Receives each event as a name plus a free-form detail string.
 */
public interface ResultCallback {
    /**
     * 事件回调接口.
     *
     * @param mode 事件名称
     * @param msg  事件详情
     */
    void onEvent(String mode, String msg);
}
