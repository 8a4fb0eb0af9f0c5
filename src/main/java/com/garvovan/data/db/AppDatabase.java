package com.garvovan.data.db;

import android.arch.b.b.e;

import d.e.b.g;
import d.e.b.i;

public abstract class AppDatabase extends e {

    /**
     * volatile so a database stored by one thread is seen fully built by threads reading outside
     * the lock in getDatabase.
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

        public Companion(g marker) {
            this();
        }

        public final AppDatabase getDatabase() {
            // Double-checked locking so the database is built only once.
            AppDatabase database = AppDatabase.getInstance();
            if (database == null) {
                synchronized (this) {
                    // Read again under the lock, since another thread may have built and stored
                    // the database while this one waited.
                    database = AppDatabase.getInstance();
                    if (database == null) {
                        e created = android.arch.b.b.d_2.a(splitties.init.a_2.a(), AppDatabase.class, "app_db").a().b();
                        // The instance is stored before it is returned, so later calls skip the
                        // lock entirely.
                        AppDatabase.setInstance((AppDatabase) created);
                        i.a(created, "Room.databaseBuilder(app\u2026    .also {instance = it}");
                        database = (AppDatabase) created;
                    }
                }
            }
            return database;
        }
    }

}
