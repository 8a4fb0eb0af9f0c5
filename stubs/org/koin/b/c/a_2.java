// Stand-in for the Koin DI container: the module builder, under the name the app's minified code
// uses. a(null, false, false, body, 7, null) (Kotlin "$default" shape: the first three arguments
// are left at their defaults and ignored, as are the last two) returns a function that, each
// time it is invoked, creates a new module and runs body on it.
package org.koin.b.c;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class a_2 {
    private a_2() {
    }

    public static Function0<org.koin.b.a.a_2> a(String unused0, boolean unused1, boolean unused2,
            Function1<? super org.koin.b.a.a_2, Unit> body, int mask, Object marker) {
        return () -> {
            org.koin.b.a.a_2 module = new org.koin.b.a.a_2();
            body.invoke(module);
            return module;
        };
    }
}
