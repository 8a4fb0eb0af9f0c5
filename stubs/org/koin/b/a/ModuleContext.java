// Stand-in for the Koin DI container: what a module's f() returns; its a() is the global
// registry used to look up other definitions (the app calls module.f().a()).
package org.koin.b.a;

import org.koin.a.b.f;

public final class ModuleContext {
    public f a() {
        return f.global();
    }
}
