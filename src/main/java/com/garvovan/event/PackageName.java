/*
 * Immutable value holding a single package name string, set once in the constructor.
 */
package com.garvovan.event;

public final class PackageName {

    private final String packageName;

    public final String getPackageName() {
        return this.packageName;
    }

    public PackageName(String packageName) {
        this.packageName = packageName;
    }
}
