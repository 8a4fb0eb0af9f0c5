// Stand-in for the Koin DI container: the parameters handed to a definition function, under the
// name the app's minified code uses. This app never passes any, but they are kept for the call.
package org.koin.a.c;

public final class a_2 {
    private final Object[] values;

    public a_2(Object... values) {
        this.values = values;
    }

    /** The value at the given position. */
    public Object get(int index) {
        return values[index];
    }

    public int size() {
        return values.length;
    }
}
