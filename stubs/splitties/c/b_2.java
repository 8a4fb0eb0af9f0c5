// Stand-in for splitties' preferences: the preferences class with its int (c_2) and boolean (a_2)
// property delegates, under the names the app's minified code uses. Values live in the app's
// default SharedPreferences under the property's name, so they survive a restart.
package splitties.c;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import kotlin.reflect.KProperty;

public abstract class b_2 {

    protected b_2() {
    }

    /** The app's default SharedPreferences (looked up on each use, never cached). */
    public SharedPreferences getPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(splitties.init.a_2.a());
    }

    /** An int preference with the given default value. */
    public c_2 b(int defaultValue) {
        return new c_2(defaultValue);
    }

    /** A boolean preference with the given default value. */
    public a_2 a(boolean defaultValue) {
        return new a_2(defaultValue);
    }

    /** Kotlin "$default" form of a(boolean): mask bit 0x1 set means "use the default, false". */
    public static a_2 a(b_2 holder, boolean defaultValue, int mask, Object marker) {
        return holder.a((mask & 1) != 0 ? false : defaultValue);
    }

    /** Int preference delegate: a(holder, property) reads, a(holder, property, value) writes. */
    public static final class c_2 {
        private final int defaultValue;

        public c_2(int defaultValue) {
            this.defaultValue = defaultValue;
        }

        public int a(b_2 holder, KProperty<?> property) {
            return holder.getPrefs().getInt(property.getName(), defaultValue);
        }

        public void a(b_2 holder, KProperty<?> property, int value) {
            holder.getPrefs().edit().putInt(property.getName(), value).apply();
        }
    }

    /** Boolean preference delegate: a(holder, property) reads, a(holder, property, value) writes. */
    public static final class a_2 {
        private final boolean defaultValue;

        public a_2(boolean defaultValue) {
            this.defaultValue = defaultValue;
        }

        public boolean a(b_2 holder, KProperty<?> property) {
            return holder.getPrefs().getBoolean(property.getName(), defaultValue);
        }

        public void a(b_2 holder, KProperty<?> property, boolean value) {
            holder.getPrefs().edit().putBoolean(property.getName(), value).apply();
        }
    }
}
