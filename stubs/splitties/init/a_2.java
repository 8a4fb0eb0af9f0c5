// Stand-in for splitties' app-context holder, under the name the app's minified code uses:
// a() returns the application Context that the Application hands to set(Context) at its start.
// splitties.init.appCtx (AppCtx.kt) is the same value for Kotlin callers.
package splitties.init;

import android.content.Context;

public final class a_2 {
    private static volatile Context appContext;

    private a_2() {
    }

    /** Stores the application context (call from Application.onCreate with the Application). */
    public static void set(Context context) {
        Context application = context.getApplicationContext();
        appContext = application != null ? application : context;
    }

    /**
     * Throws until set() is called; real splitties fills appCtx automatically at process start.
     */
    public static Context a() {
        Context context = appContext;
        if (context == null) {
            throw new IllegalStateException("App context not set: call splitties.init.a_2.set(application) first");
        }
        return context;
    }
}
