// Stand-in for the Koin DI container: a lookup request (name, wanted class, parameters), under the
// name the app's minified code uses. new g("", kclass, null, parameters).
package org.koin.a.b;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.KClass;

public final class g {
    final String name;
    final KClass<?> type;
    final Function0<org.koin.a.c.a_2> parameters;

    /** The third argument is null in every call and is not used here. */
    public g(String name, KClass<?> type, Object unused, Function0<org.koin.a.c.a_2> parameters) {
        this.name = name;
        this.type = type;
        this.parameters = parameters;
    }
}
