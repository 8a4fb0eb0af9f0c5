// Stand-in for the Koin DI container: a() gives the "no parameters" supplier that the app's
// module passes with each lookup, under the name its minified code uses.
package org.koin.a.c;

import kotlin.jvm.functions.Function0;

public final class b_2 {
    private b_2() {
    }

    public static Function0<a_2> a() {
        return () -> new a_2();
    }
}
