// Stand-in for the Koin DI container: the kinds of definition, under the name the app's minified
// code uses. Single: one instance, made on first lookup. Factory: a new instance per lookup.
package org.koin.b.b;

public enum b_2 {
    Single,
    Factory
}
