package com.garvovan.data.db;

import android.arch.b.b.g;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public class AppDatabase_Impl extends AppDatabase {

    private volatile AppDao appDao;

    @Override
    protected android.arch.b.a.c_2 b(android.arch.b.b.a_2 config) {
        // The first hash string must equal the one inserted into room_master_table in b; both
        // stand for the current shape of the Apps table.
        g roomOpenHelper =
                new g(config, new g.a_2(1) {
                    @Override
                    public void a(android.arch.b.a.b_2 _db) {
                        // Apps is the only table created in b, so it is the only one dropped; a
                        // new table would have to be dropped here too.
                        _db.c("DROP TABLE IF EXISTS `Apps`");
                    }

                    @Override
                    public void b(android.arch.b.a.b_2 _db) {
                        // packageName is the primary key, so the INSERT OR REPLACE used by
                        // AppDaoImpl overwrites an existing row for the same package. Booleans are
                        // stored as INTEGER.
                        _db.c("CREATE TABLE IF NOT EXISTS `Apps` (`appName` TEXT NOT NULL, `packageName` TEXT NOT NULL, `versionNumber` TEXT NOT NULL, `appSize` INTEGER NOT NULL, `firstInstalledTime` INTEGER NOT NULL, `lastUpdateTime` INTEGER NOT NULL, `versionCode` INTEGER NOT NULL, `isSystemApp` INTEGER NOT NULL, PRIMARY KEY(`packageName`))");
                        // This index must stay identical in name, uniqueness and column to the one
                        // listed in e, or the check there throws.
                        _db.c("CREATE UNIQUE INDEX `index_Apps_packageName` ON `Apps` (`packageName`)");
                        _db.c("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,"
                                + "identity_hash TEXT)");
                        // OR REPLACE keeps exactly one identity row under the fixed id, even if
                        // this runs again.
                        _db.c("INSERT OR REPLACE INTO room_master_table (id,identity_hash)"
                                + " VALUES(42, \"428d30e9ec2330d7dcc2429ead3568a7\")");
                    }

                    @Override
                    public void c(android.arch.b.a.b_2 _db) {
                        AppDatabase_Impl.this.a = _db;
                        AppDatabase_Impl.this.a(_db);
                        // c is null when no callbacks were registered; otherwise each one receives
                        // the opened database in list order.
                        if (AppDatabase_Impl.this.c != null) {
                            for (int _i = 0, _size = AppDatabase_Impl.this.c.size(); _i < _size; _i++) {
                                AppDatabase_Impl.this.c.get(_i).b(_db);
                            }
                        }
                    }

                    @Override
                    protected void d(android.arch.b.a.b_2 _db) {
                        if (AppDatabase_Impl.this.c != null) {
                            for (int _i = 0, _size = AppDatabase_Impl.this.c.size(); _i < _size; _i++) {
                                AppDatabase_Impl.this.c.get(_i).a(_db);
                            }
                        }
                    }

                    @Override
                    protected void e(android.arch.b.a.b_2 _db) {
                        // Each entry mirrors one column of the CREATE TABLE in b. packageName, the
                        // primary key, is the only one given 1 as its last argument.
                        final HashMap<String, android.arch.b.b.b.a_2.a_3> _columnsApps = new HashMap<String, android.arch.b.b.b.a_2.a_3>(8);
                        _columnsApps.put("appName", new android.arch.b.b.b.a_2.a_3("appName", "TEXT", true, 0));
                        _columnsApps.put("packageName", new android.arch.b.b.b.a_2.a_3("packageName", "TEXT", true, 1));
                        _columnsApps.put("versionNumber", new android.arch.b.b.b.a_2.a_3("versionNumber", "TEXT", true, 0));
                        _columnsApps.put("appSize", new android.arch.b.b.b.a_2.a_3("appSize", "INTEGER", true, 0));
                        _columnsApps.put("firstInstalledTime", new android.arch.b.b.b.a_2.a_3("firstInstalledTime", "INTEGER", true, 0));
                        _columnsApps.put("lastUpdateTime", new android.arch.b.b.b.a_2.a_3("lastUpdateTime", "INTEGER", true, 0));
                        _columnsApps.put("versionCode", new android.arch.b.b.b.a_2.a_3("versionCode", "INTEGER", true, 0));
                        _columnsApps.put("isSystemApp", new android.arch.b.b.b.a_2.a_3("isSystemApp", "INTEGER", true, 0));
                        final HashSet<android.arch.b.b.b.a_2.b_2> _foreignKeysApps = new HashSet<android.arch.b.b.b.a_2.b_2>(0);
                        final HashSet<android.arch.b.b.b.a_2.d_2> _indicesApps = new HashSet<android.arch.b.b.b.a_2.d_2>(1);
                        _indicesApps.add(new android.arch.b.b.b.a_2.d_2("index_Apps_packageName", true, Arrays.asList("packageName")));
                        final android.arch.b.b.b.a_2 _infoApps = new android.arch.b.b.b.a_2("Apps", _columnsApps, _foreignKeysApps, _indicesApps);
                        final android.arch.b.b.b.a_2 _existingApps = android.arch.b.b.b.a_2.a(_db, "Apps");
                        // Any difference in columns, keys or indices between the expected table
                        // and the one read from the file throws with both printed, rather than
                        // letting the DAO run against an unexpected schema.
                        if (!_infoApps.equals(_existingApps)) {
                            throw new IllegalStateException("Migration didn't properly handle Apps(com.garvovan.data.db.AppEntry).\n"
                                    + " Expected:\n" + _infoApps + "\n"
                                    + " Found:\n" + _existingApps);
                        }
                    }
                }, "428d30e9ec2330d7dcc2429ead3568a7", "85eb1c1367b3f3dab9ec1a1fd6fca3a7");
        final android.arch.b.a.c_2.b_2 _sqliteConfig = android.arch.b.a.c_2.b_2.a(config.b).a(config.c)
                .a(roomOpenHelper).a();
        final android.arch.b.a.c_2 _helper = config.a.a(_sqliteConfig);
        return _helper;
    }

    @Override
    protected android.arch.b.b.c_2 c() {
        // Apps is the only table named here; the observer in AppDaoImpl.getAllApps watches the
        // same name.
        return new android.arch.b.b.c_2(this, "Apps");
    }

    @Override
    public AppDao getAppDao() {
        // Lazy creation with double-checked locking. appDao is volatile, so the unsynchronised
        // first read never sees a half-built DAO.
        if (appDao != null) {
            return appDao;
        } else {
            synchronized (this) {
                if(appDao == null) {
                    appDao = new AppDaoImpl(this);
                }
                return appDao;
            }
        }
    }
}
