// Stand-in for the Koin DI container: a module, under the name the app's minified code uses.
// a() is its definition list (the app adds to it); f().a() is the global registry, so lookups
// made inside definitions share the Singles of every module and of inject()/viewModel().
package org.koin.b.a;

import java.util.ArrayList;
import java.util.List;

public final class a_2 {
    private final List<org.koin.b.b.a_2<?>> definitions = new ArrayList<>();
    private final ModuleContext context = new ModuleContext();

    public List<org.koin.b.b.a_2<?>> a() {
        return definitions;
    }

    public ModuleContext f() {
        return context;
    }
}
