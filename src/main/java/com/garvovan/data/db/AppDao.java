/*
 * Declares the reads and writes on the Apps table. It also holds the default body of replaceAll,
 * which deletes every row and then inserts the given list, so afterwards the table holds exactly
 * that list.
 */
package com.garvovan.data.db;

import android.arch.lifecycle.LiveData;

import java.util.List;

public interface AppDao {

    LiveData<List<AppEntry>> getAllApps();

    void insert(List<AppEntry> apps);

    void deleteAll();

    void replaceAll(List<AppEntry> apps);

    void deleteByPackageName(String packageName);

    // Default body of replaceAll, run by the implementation inside a transaction.
    final class AppDaoDefaults {
        public static void replaceAll(AppDao dao, final List<AppEntry> apps) {
            // A null list throws here, before any row is deleted.
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(apps, "apps");

            dao.deleteAll();
            dao.insert(apps);
        }
    }

}
