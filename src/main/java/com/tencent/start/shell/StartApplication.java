/*
 * Application subclass whose initLuban override has an empty body, so the CoreApplication version
 * of that step does not run.
 */
package com.tencent.start.shell;

import com.tencent.start.entry.CoreApplication;

public class StartApplication extends CoreApplication {
    @Override
    public void initLuban() {
    }
}
