/*
 * Implements AppDao on a Room database, mapping each AppEntry to one row of Apps by column name
 * and storing the boolean as 0 or 1. Each write runs in its own transaction, and replaceAll wraps
 * the default delete-then-insert body in one outer transaction so both steps commit or roll back
 * together. getAllApps returns a LiveData whose query reruns whenever the Apps table is
 * invalidated. The reusable statements are built once in the constructor and are borrowed and
 * returned around each call.
 */
package com.garvovan.data.db;

import android.arch.lifecycle.LiveData;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class AppDaoImpl implements AppDao {
    /**
     * The database that every statement and transaction goes through; AppDatabase_Impl passes
     * itself in here.
     */
    private final android.arch.persistence.room.RoomDatabase __db;
    private final android.arch.persistence.room.EntityInsertionAdapter<AppEntry> __insertionAdapterOfAppEntry;
    /**
     * Shared statements are compiled once and handed out by acquire, and each caller must release
     * its statement when done so the next caller can reuse it.
     */
    private final android.arch.persistence.room.SharedSQLiteStatement __deleteAllStatement;
    private final android.arch.persistence.room.SharedSQLiteStatement __deleteByPackageNameStatement;

    public AppDaoImpl(android.arch.persistence.room.RoomDatabase __db) {
        this.__db = __db;
        // INSERT OR REPLACE: because packageName is the primary key, inserting an entry whose
        // package is already stored replaces the old row instead of failing.
        this.__insertionAdapterOfAppEntry = new android.arch.persistence.room.EntityInsertionAdapter<AppEntry>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `Apps`(`appName`,`packageName`,`versionNumber`,`appSize`,`firstInstalledTime`,`lastUpdateTime`,`versionCode`,`isSystemApp`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, AppEntry value) {
                // Positions 1 to 8 follow the column order in the INSERT text. Null strings would
                // bind as SQL NULL and hit the NOT NULL columns, but AppEntry's constructor
                // already rejects null strings.
                if (value.getAppName() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getAppName());
                }
                if (value.getPackageName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getPackageName());
                }
                if (value.getVersionNumber() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getVersionNumber());
                }
                stmt.bindLong(4, value.getAppSize());
                stmt.bindLong(5, value.getFirstInstalledTime());
                stmt.bindLong(6, value.getLastUpdateTime());
                stmt.bindLong(7, value.getVersionCode());
                final int _tmp;
                // SQLite has no boolean type, so true is stored as 1 and false as 0; getAllApps
                // reads any nonzero value back as true.
                _tmp = value.isSystemApp() ? 1 : 0;
                stmt.bindLong(8, _tmp);
            }
        };
        this.__deleteAllStatement = new android.arch.persistence.room.SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM apps";
                return _query;
            }
        };
        this.__deleteByPackageNameStatement = new android.arch.persistence.room.SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // SQLite treats == as =, so this removes the row whose packageName equals the
                // bound value, and the primary key on packageName makes that at most one row.
                final String _query = "DELETE FROM apps WHERE packageName == ?";
                return _query;
            }
        };
    }

    @Override
    public LiveData<List<AppEntry>> getAllApps() {
        // One query object, which takes no arguments, serves every recompute of this LiveData; it
        // goes back to Room's pool only in finalize below.
        final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire("SELECT * FROM Apps", 0);
        return new android.arch.lifecycle.ComputableLiveData<List<AppEntry>>() {
            private android.arch.persistence.room.InvalidationTracker.Observer _observer;

            @Override
            protected List<AppEntry> compute() {
                // The observer is created on the first compute and registered weakly, so the
                // tracker does not keep this LiveData alive. Any later write to Apps calls
                // invalidate, which makes ComputableLiveData run compute again and post a fresh
                // list.
                if (_observer == null) {
                    _observer = new android.arch.persistence.room.InvalidationTracker.Observer("Apps") {
                        @Override
                        public void onInvalidated(Set<String> tables) {
                            invalidate();
                        }
                    };
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                final Cursor _cursor = __db.query(_statement);
                try {
                    // Columns are looked up by name, not by position, so the mapping holds
                    // whatever column order SELECT * returns; a missing column throws
                    // IllegalArgumentException.
                    final int _cursorIndexOfAppName = _cursor.getColumnIndexOrThrow("appName");
                    final int _cursorIndexOfPackageName = _cursor.getColumnIndexOrThrow("packageName");
                    final int _cursorIndexOfVersionNumber = _cursor.getColumnIndexOrThrow("versionNumber");
                    final int _cursorIndexOfAppSize = _cursor.getColumnIndexOrThrow("appSize");
                    final int _cursorIndexOfFirstInstalledTime = _cursor.getColumnIndexOrThrow("firstInstalledTime");
                    final int _cursorIndexOfLastUpdateTime = _cursor.getColumnIndexOrThrow("lastUpdateTime");
                    final int _cursorIndexOfVersionCode = _cursor.getColumnIndexOrThrow("versionCode");
                    final int _cursorIndexOfIsSystemApp = _cursor.getColumnIndexOrThrow("isSystemApp");
                    // The list is sized from the row count so it does not regrow, and an empty
                    // table yields an empty list, not null.
                    final List<AppEntry> _result = new ArrayList<AppEntry>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final AppEntry _item;
                        final String _tmpAppName;
                        _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
                        final String _tmpPackageName;
                        _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
                        final String _tmpVersionNumber;
                        _tmpVersionNumber = _cursor.getString(_cursorIndexOfVersionNumber);
                        final long _tmpAppSize;
                        _tmpAppSize = _cursor.getLong(_cursorIndexOfAppSize);
                        final long _tmpFirstInstalledTime;
                        _tmpFirstInstalledTime = _cursor.getLong(_cursorIndexOfFirstInstalledTime);
                        final long _tmpLastUpdateTime;
                        _tmpLastUpdateTime = _cursor.getLong(_cursorIndexOfLastUpdateTime);
                        final int _tmpVersionCode;
                        _tmpVersionCode = _cursor.getInt(_cursorIndexOfVersionCode);
                        final boolean _tmpIsSystemApp;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsSystemApp);
                        _tmpIsSystemApp = _tmp != 0;
                        // The constructor throws if any of the three strings is null, which the
                        // NOT NULL columns prevent.
                        _item = new AppEntry(_tmpAppName,_tmpPackageName,_tmpVersionNumber,_tmpAppSize,_tmpFirstInstalledTime,_tmpLastUpdateTime,_tmpVersionCode,_tmpIsSystemApp);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed even when mapping a row throws.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Returns the shared query object to Room's pool once this LiveData source is
                // garbage collected.
                _statement.release();
            }
        }.getLiveData();
    }

    @Override
    public void deleteByPackageName(String packageName) {
        // The statement is borrowed before the transaction opens and given back in finally after
        // it ends, so it is released on both success and failure.
        final android.arch.persistence.db.SupportSQLiteStatement _stmt = __deleteByPackageNameStatement.acquire();
        __db.beginTransaction();
        try {
            // A null name binds NULL, and since NULL equals nothing in SQL, nothing is deleted.
            if (packageName == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, packageName);
            }
            _stmt.executeUpdateDelete();
            // Without this mark, endTransaction rolls the delete back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __deleteByPackageNameStatement.release(_stmt);
        }
    }

    @Override
    public void replaceAll(List<AppEntry> apps) {
        // The outer transaction makes the nested transactions in deleteAll and insert part of it,
        // so if insert throws, the emptied table is rolled back too. Example: with 5 rows stored
        // and a list of 3 entries, the table ends with those 3 rows; with an empty list it ends
        // empty.
        __db.beginTransaction();
        try {
            AppDao.AppDaoDefaults.replaceAll(AppDaoImpl.this, apps);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        final android.arch.persistence.db.SupportSQLiteStatement _stmt = __deleteAllStatement.acquire();
        __db.beginTransaction();
        try {
            // Has no WHERE clause, so it removes every row.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __deleteAllStatement.release(_stmt);
        }
    }

    @Override
    public void insert(List<AppEntry> apps) {
        __db.beginTransaction();
        try {
            // Each entry becomes one row, and entries that share a packageName overwrite each
            // other, so the last one in the list wins.
            __insertionAdapterOfAppEntry.insert(apps);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
