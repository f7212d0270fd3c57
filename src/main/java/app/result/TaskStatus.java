/*
 * Lists task lifecycle states with integer codes; SignalPipeTask stores DONE (10) or FAILED (4) as
 * an int in taskStatus.
 */
package app.result;

/**
 * @brief 任务执行状态
 * @filename TaskStatus.java
 */
public enum TaskStatus {
    TODO(-1),
    DOING(1),
    REDO(2),
    DISCARD(3),
    FAILED(4),
    DONE(10),
    UPLOAD(11);

    public int code;

    TaskStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }

    public String getCodeText() {
        return String.valueOf(this.code);
    }
}
