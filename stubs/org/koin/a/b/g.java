// Stand-in for the Koin DI container: a lookup request (wanted class, parameters), under the name
// the app's minified code uses. new g("", kclass, null, parameters): the name is always "".
package org.koin.a.b;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.KClass;

public final class g {
    final KClass<?> type;
    final Function0<org.koin.a.c.a_2> parameters;

    /** The name ("" in every call) and the third argument (null) are not used here. */
    public g(String name, KClass<?> type, Object unused, Function0<org.koin.a.c.a_2> parameters) {
        this.type = type;
        this.parameters = parameters;
    }
}
