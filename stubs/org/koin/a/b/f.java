// Stand-in for the Koin DI container: the one global registry that holds the loaded definitions
// and the Single instances, under the name the app's minified code uses. The app calls
// f.a(registry, request, null, 2, null) (a Kotlin "$default" shape; the last three arguments are
// ignored) to resolve a request by class.
package org.koin.a.b;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

public final class f {
    private static final f GLOBAL = new f();

    private final List<org.koin.b.b.a_2<?>> definitions = new ArrayList<>();
    private final Map<org.koin.b.b.a_2<?>, Object> singles = new IdentityHashMap<>();

    private f() {
    }

    /** The registry that the started container, inject() and viewModel() all use. */
    public static f global() {
        return GLOBAL;
    }

    /** Forgets all definitions and Single instances (a new start begins from nothing). */
    public synchronized void clear() {
        definitions.clear();
        singles.clear();
    }

    /** Adds the definitions of a module. */
    public synchronized void load(org.koin.b.a.a_2 module) {
        definitions.addAll(module.a());
    }

    public static Object a(f registry, g request, Object unused, int mask, Object marker) {
        return registry.resolve(request);
    }

    /** Lookup by class with no parameters, for the Kotlin helpers. */
    public <T> T get(KClass<T> type) {
        Object instance = resolve(new g("", type, null, org.koin.a.c.b_2.a()));
        return JvmClassMappingKt.getJavaObjectType(type).cast(instance);
    }

    /**
     * Finds the one definition whose primary or bound class is the requested one. A Single is
     * created on its first lookup and kept; a Factory creates a new instance each time.
     */
    public synchronized Object resolve(g request) {
        // Matches on class alone; real Koin can also tell definitions apart by name.
        org.koin.b.b.a_2<?> found = null;
        for (org.koin.b.b.a_2<?> definition : definitions) {
            if (definition.provides(request.type)) {
                if (found != null) {
                    throw new IllegalStateException("More than one definition for " + nameOf(request));
                }
                found = definition;
            }
        }
        if (found == null) {
            // Real Koin throws its own NoBeanDefFoundException here, not IllegalStateException.
            throw new IllegalStateException("No definition for " + nameOf(request)
                    + " (was the container started with its module?)");
        }
        if (found.getKind() == org.koin.b.b.b_2.Single) {
            if (!singles.containsKey(found)) {
                singles.put(found, found.create(request.parameters.invoke()));
            }
            return singles.get(found);
        }
        return found.create(request.parameters.invoke());
    }

    private static String nameOf(g request) {
        return JvmClassMappingKt.getJavaClass(request.type).getName();
    }
}
