// Stand-in for the Koin DI container: one definition (primary class, bound classes, kind,
// definition function), under the name the app's minified code uses. The constructor has the
// Kotlin "$default" shape the app calls:
// new a_2<>("", kclass, null, null, kind, false, false, null, definition, 140, null);
// the name ("" in every call), the arguments it leaves at their defaults and the last two are
// ignored.
package org.koin.b.b;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;

public final class a_2<T> {
    private final KClass<?> primaryType;
    private final List<KClass<?>> boundTypes = new ArrayList<>();
    private final b_2 kind;
    private final Function1<org.koin.a.c.a_2, ? extends T> definition;

    public a_2(String name, KClass<?> primaryType, Object unused2, Object unused3, b_2 kind,
               boolean unused5, boolean unused6, Object unused7,
               Function1<org.koin.a.c.a_2, ? extends T> definition, int mask, Object marker) {
        this.primaryType = primaryType;
        this.kind = kind;
        this.definition = definition;
    }

    /** Makes this definition answer lookups of another (secondary) class too. */
    public a_2<T> a(KClass<?> boundType) {
        boundTypes.add(boundType);
        return this;
    }

    public b_2 getKind() {
        return kind;
    }

    /** True when a lookup of this class is answered by this definition. */
    public boolean provides(KClass<?> type) {
        return primaryType.equals(type) || boundTypes.contains(type);
    }

    public T create(org.koin.a.c.a_2 parameters) {
        return definition.invoke(parameters);
    }
}
