/*
 * Holds two stored settings, a sort-order int and a dark-mode flag, in one singleton. Each getter
 * and setter passes its call to a delegate together with the matching property reference from
 * properties. DarkModeSetting is a static front for the dark-mode pair.
 */
package com.garvovan.data.settings;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import splitties.c.b_2;

public final class SettingsHolder extends splitties.c.a_2 {

    // Property references handed to the preference delegates.
    static final KProperty[] properties = {(KProperty) Reflection.mutableProperty1(new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(SettingsHolder.class), "sortBy", "getSortBy()I")),
            (KProperty) Reflection.mutableProperty1(new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(SettingsHolder.class), "darkMode", "getDarkMode()Z"))};

    /**
     * INSTANCE must come before the two delegates, since static fields initialise in textual order
     * and both delegates are created from INSTANCE; if moved below them, it would still be null.
     */
    public static final SettingsHolder INSTANCE = new SettingsHolder();

    private static final b_2.c_2 sortByDelegate = SettingsHolder.INSTANCE.b(1);
    private static final b_2.a_2 darkModeDelegate = b_2.a(INSTANCE, false, 1, null);

    private SettingsHolder() {
        super(false, 1, null);
    }

    /**
     * Reads through sortByDelegate with properties[0]; setSortOrder must use the same delegate and
     * reference to write the value this reads.
     */
    public final int getSortOrder() {
        return sortByDelegate.a((b_2) this, properties[0]);
    }

    public final void setSortOrder(int value) {
        sortByDelegate.a((b_2) this, properties[0], value);
    }

    public final void setDarkMode(boolean enabled) {
        darkModeDelegate.a((b_2) this, properties[1], enabled);
    }

    public final boolean isDarkMode() {
        return darkModeDelegate.a((b_2) this, properties[1]);
    }

    /** The dark-mode setting as the drawer and the action bar use it: darkMode.isEnabled(). */
    public static final DarkModeSetting darkMode = new DarkModeSetting();

    public static final class DarkModeSetting {
        private DarkModeSetting() {
        }

        /**
         * Reads and writes go through INSTANCE, so this and isDarkMode always see the same value.
         */
        public boolean isEnabled() {
            return INSTANCE.isDarkMode();
        }

        public void setEnabled(boolean enabled) {
            INSTANCE.setDarkMode(enabled);
        }
    }

}
