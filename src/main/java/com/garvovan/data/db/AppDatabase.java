/*
 * Holds one process-wide AppDatabase. The companion's getDatabase builds it on the first request
 * and keeps it in a volatile static, so later calls return the same object.
 */
package com.garvovan.data.db;

import android.arch.persistence.room.RoomDatabase;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class AppDatabase extends RoomDatabase {

    /**
     * volatile so that a thread reading a non-null value sees the fully built database; the
     * double-checked lock in getDatabase relies on this.
     */
    private static volatile AppDatabase instance;
    public static final AppDatabase.Companion Companion = new AppDatabase.Companion(null);

    public static final void setInstance(AppDatabase database) {
        instance = database;
    }

    public static final AppDatabase getInstance() {
        return instance;
    }

    public abstract AppDao getAppDao();

    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final AppDatabase getDatabase() {
            // Double-checked locking so the database is built only once.
            AppDatabase database = AppDatabase.getInstance();
            if (database == null) {
                // The lock is the Companion object, and the second read inside it stops two
                // threads that both saw null from building two databases.
                synchronized (this) {
                    database = AppDatabase.getInstance();
                    if (database == null) {
                        // Opens the file named app_db. fallbackToDestructiveMigration means that a
                        // schema version change with no migration drops and recreates the tables,
                        // losing the stored apps.
                        RoomDatabase created = android.arch.persistence.room.Room.databaseBuilder(splitties.init.a_2.a(), AppDatabase.class, "app_db").fallbackToDestructiveMigration().build();
                        AppDatabase.setInstance((AppDatabase) created);
                        // Throws if build returned null.
                        Intrinsics.checkExpressionValueIsNotNull(created, "Room.databaseBuilder(app\u2026    .also {instance = it}");
                        database = (AppDatabase) created;
                    }
                }
            }
            return database;
        }
    }

}
