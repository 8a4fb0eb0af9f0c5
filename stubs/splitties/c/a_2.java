// Stand-in for splitties' preferences: the base class that the app's settings object extends,
// under the name the app's minified code uses. Its constructor has the Kotlin "$default" shape the
// app calls, super(false, 1, null): the flag is left at its default and, like the last two
// arguments, not used here (every value goes to the default SharedPreferences, see b_2).
package splitties.c;

public abstract class a_2 extends b_2 {

    protected a_2(boolean unusedFlag, int mask, Object marker) {
    }
}
