// Stand-in for a toast helper library, under the name the app's minified code uses: each method
// returns a Toast made by Toast.makeText, not yet shown. a = short (or the given duration),
// b = long.
package b.a.a;

import android.content.Context;
import android.widget.Toast;

public final class b_2 {
    private b_2() {
    }

    public static Toast a(Context context, CharSequence text) {
        return Toast.makeText(context, text, Toast.LENGTH_SHORT);
    }

    public static Toast a(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    public static Toast b(Context context, CharSequence text) {
        return Toast.makeText(context, text, Toast.LENGTH_LONG);
    }
}
