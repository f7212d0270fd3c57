package app.token.common;

import android.content.Context;

/**
 * The application context of the token SDK, set by TokenManager.init; null until then, which the
 * id getters answer with CONTEXT_IS_NULL.
 */
public class AppContext {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }
}
