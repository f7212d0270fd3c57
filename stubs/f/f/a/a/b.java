// Stand-in for the APNG image library's entry object, which the app reaches only under its
// shortened name f.f.a.a.b (no registry here serves the library). From its one use, ApngManager,
// all that can be told is: m() gives the library's single instance and a(context) sets it up with
// the application context before APNG images are loaded. This stand-in keeps that context.
package f.f.a.a;

import android.content.Context;

public final class b {
    private static final b INSTANCE = new b();
    private volatile Context context;

    private b() {
    }

    public static b m() {
        return INSTANCE;
    }

    public void a(Context context) {
        this.context = context.getApplicationContext();
    }
}
