package app.result;

/**
 * Where the SDK was started from: START by initWithXid at app start, MAIN_UI by init once the user
 * is known. The value goes into the scene of the task requests and the "initMethod" report.
 */
public enum InitScene {
    START("start"),
    MAIN_UI("main_ui");

    private final String value;

    InitScene(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
