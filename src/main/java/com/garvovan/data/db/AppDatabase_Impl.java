/*
 * Supplies the concrete Room database for AppDatabase: it creates, drops and checks the single
 * Apps table, sets up change tracking on it and lazily makes the one AppDaoImpl. createOpenHelper
 * places a RoomOpenHelper delegate inside the configured SQLite open helper factory. As a result,
 * table creation, opening and schema checks run through the delegate's callbacks when the database
 * is first opened. The invalidation tracker made here is what the getAllApps observers listen to.
 */
package com.garvovan.data.db;

import android.arch.persistence.room.RoomOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public class AppDatabase_Impl extends AppDatabase {

    /**
     * Built once, on the first getAppDao call; volatile so that the unlocked null check sees a
     * fully constructed DAO.
     */
    private volatile AppDao appDao;

    @Override
    protected android.arch.persistence.db.SupportSQLiteOpenHelper createOpenHelper(android.arch.persistence.room.DatabaseConfiguration config) {
        RoomOpenHelper roomOpenHelper =
                new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
                    @Override
                    public void dropAllTables(android.arch.persistence.db.SupportSQLiteDatabase _db) {
                        // Used when the schema is rebuilt destructively; IF EXISTS keeps it from
                        // failing on a file that lacks the table.
                        _db.execSQL("DROP TABLE IF EXISTS `Apps`");
                    }

                    @Override
                    public void createAllTables(android.arch.persistence.db.SupportSQLiteDatabase _db) {
                        // packageName is the primary key, which the unique index restates, and all
                        // eight columns are NOT NULL, matching AppEntry's non-null fields.
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `Apps` (`appName` TEXT NOT NULL, `packageName` TEXT NOT NULL, `versionNumber` TEXT NOT NULL, `appSize` INTEGER NOT NULL, `firstInstalledTime` INTEGER NOT NULL, `lastUpdateTime` INTEGER NOT NULL, `versionCode` INTEGER NOT NULL, `isSystemApp` INTEGER NOT NULL, PRIMARY KEY(`packageName`))");
                        _db.execSQL("CREATE UNIQUE INDEX `index_Apps_packageName` ON `Apps` (`packageName`)");
                        // The master table records the same schema identity string that is passed
                        // to RoomOpenHelper below, so a later open can tell whether the file
                        // matches this schema.
                        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,"
                                + "identity_hash TEXT)");
                        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash)"
                                + " VALUES(42, \"428d30e9ec2330d7dcc2429ead3568a7\")");
                    }

                    @Override
                    public void onOpen(android.arch.persistence.db.SupportSQLiteDatabase _db) {
                        // mDatabase must be set before the invalidation tracker is initialised on
                        // the same connection; registered callbacks then run in list order.
                        AppDatabase_Impl.this.mDatabase = _db;
                        AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
                        if (AppDatabase_Impl.this.mCallbacks != null) {
                            for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                                AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                            }
                        }
                    }

                    @Override
                    protected void onCreate(android.arch.persistence.db.SupportSQLiteDatabase _db) {
                        if (AppDatabase_Impl.this.mCallbacks != null) {
                            for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                                AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                            }
                        }
                    }

                    @Override
                    protected void validateMigration(android.arch.persistence.db.SupportSQLiteDatabase _db) {
                        // Builds the expected shape of Apps: eight NOT NULL columns with
                        // packageName at primary key position 1, no foreign keys, and one unique
                        // index on packageName.
                        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsApps = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(8);
                        _columnsApps.put("appName", new android.arch.persistence.room.util.TableInfo.Column("appName", "TEXT", true, 0));
                        _columnsApps.put("packageName", new android.arch.persistence.room.util.TableInfo.Column("packageName", "TEXT", true, 1));
                        _columnsApps.put("versionNumber", new android.arch.persistence.room.util.TableInfo.Column("versionNumber", "TEXT", true, 0));
                        _columnsApps.put("appSize", new android.arch.persistence.room.util.TableInfo.Column("appSize", "INTEGER", true, 0));
                        _columnsApps.put("firstInstalledTime", new android.arch.persistence.room.util.TableInfo.Column("firstInstalledTime", "INTEGER", true, 0));
                        _columnsApps.put("lastUpdateTime", new android.arch.persistence.room.util.TableInfo.Column("lastUpdateTime", "INTEGER", true, 0));
                        _columnsApps.put("versionCode", new android.arch.persistence.room.util.TableInfo.Column("versionCode", "INTEGER", true, 0));
                        _columnsApps.put("isSystemApp", new android.arch.persistence.room.util.TableInfo.Column("isSystemApp", "INTEGER", true, 0));
                        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysApps = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
                        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesApps = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(1);
                        _indicesApps.add(new android.arch.persistence.room.util.TableInfo.Index("index_Apps_packageName", true, Arrays.asList("packageName")));
                        final android.arch.persistence.room.util.TableInfo _infoApps = new android.arch.persistence.room.util.TableInfo("Apps", _columnsApps, _foreignKeysApps, _indicesApps);
                        // Reads the live table's shape from the file; any difference, even in
                        // indices, fails the open with both shapes in the message.
                        final android.arch.persistence.room.util.TableInfo _existingApps = android.arch.persistence.room.util.TableInfo.read(_db, "Apps");
                        if (!_infoApps.equals(_existingApps)) {
                            throw new IllegalStateException("Migration didn't properly handle Apps(com.garvovan.data.db.AppEntry).\n"
                                    + " Expected:\n" + _infoApps + "\n"
                                    + " Found:\n" + _existingApps);
                        }
                    }
                }, "428d30e9ec2330d7dcc2429ead3568a7", "85eb1c1367b3f3dab9ec1a1fd6fca3a7");
        // The RoomOpenHelper becomes the SQLite callback, so creation, upgrade and open events
        // reach the delegate above.
        final android.arch.persistence.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = android.arch.persistence.db.SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name)
                .callback(roomOpenHelper).build();
        final android.arch.persistence.db.SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected android.arch.persistence.room.InvalidationTracker createInvalidationTracker() {
        // Only Apps is tracked, so writes to it are what invalidate the LiveData queries.
        return new android.arch.persistence.room.InvalidationTracker(this, "Apps");
    }

    @Override
    public void clearAllTables() {
        beginTransaction();
        try {
            // Empties Apps inside a transaction but keeps the table and its schema.
            getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `Apps`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override
    public AppDao getAppDao() {
        // Double-checked: the common path reads the volatile field without locking, and the lock
        // on this database guards only the first creation.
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
