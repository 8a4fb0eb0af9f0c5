/*
 * Tests the data layer without the activity: AppInfoSource's scan into AppEntry values, and
 * AppRepository.refresh storing that scan in the Room table. daoHolding seeds one row on a worker
 * thread, and rows reads the table back through its LiveData, waiting for the first emission.
 */
package com.garvovan;

import android.content.pm.ApplicationInfo;

import com.garvovan.data.AppInfoSource;
import com.garvovan.data.AppRepository;
import com.garvovan.data.db.AppDao;
import com.garvovan.data.db.AppDatabase;
import com.garvovan.data.db.AppEntry;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;

/** The rules under the list: the scan, and the repository that stores it in Room. */
public class DataRulesTest extends AppTestSupport {

    @Test
    public void scanSkipsSystemAppsAndKeepsEachField() throws Exception {
        install("org.example.app", "App", null, 2048, 100, 900, 0);
        install("org.example.system", "System", "1", 1, 1, 1, ApplicationInfo.FLAG_SYSTEM);
        install("org.example.updated", "Updated", "1", 1, 1, 1, ApplicationInfo.FLAG_UPDATED_SYSTEM_APP);
        AppInfoSource source = AppInfoSource.Companion.getInstance();
        source.fetchInstalledAppsInfo();
        ShadowLooper.idleMainLooper();
        // Only the plain app remains, because both FLAG_SYSTEM and FLAG_UPDATED_SYSTEM_APP are
        // skipped. Its null version name comes back as "", and size 2048 and times 100 and 900
        // carry over unchanged.
        assertEquals(Arrays.asList(new AppEntry("App", "org.example.app", "", 2048, 100, 900, 0, false)),
                source.getInstalledApps().getValue());
    }

    private AppDao daoHolding(AppEntry entry) throws Exception {
        AppDao dao = AppDatabase.Companion.getDatabase().getAppDao();
        // The insert runs on a single-thread executor and get waits for it, because Room by
        // default refuses queries on the main thread.
        Executors.newSingleThreadExecutor().submit(() -> dao.insert(Arrays.asList(entry))).get();
        return dao;
    }

    private List<AppEntry> rows(AppDao dao) {
        // A one-element array lets the lambda store the emitted list.
        List<?>[] rows = new List<?>[1];
        dao.getAllApps().observeForever(value -> rows[0] = value);
        waitFor(() -> rows[0] != null);
        @SuppressWarnings("unchecked") List<AppEntry> result = (List<AppEntry>) rows[0];
        return result;
    }

    @Test
    public void refreshReplacesTheTableWithTheScan() throws Exception {
        AppEntry gone = new AppEntry("Gone", "org.example.gone", "1", 1, 1, 1, 1, false);
        AppDao dao = daoHolding(gone);
        install("org.example.app", "App", "2", 10, 1, 2, 0);
        AppRepository.Companion.getInstance(dao, AppInfoSource.Companion.getInstance()).refresh();
        // The seeded row is gone and only the scanned app is left, so refresh replaces the table's
        // contents instead of adding to them.
        waitFor(() -> rows(dao).size() == 1 && rows(dao).get(0).getPackageName().equals("org.example.app"));
    }

    @Test
    public void anEmptyScanLeavesTheTable() throws Exception {
        AppEntry kept = new AppEntry("Kept", "org.example.kept", "1", 1, 1, 1, 1, false);
        AppDao dao = daoHolding(kept);
        AppInfoSource source = AppInfoSource.Companion.getInstance();
        AppRepository.Companion.getInstance(dao, source).refresh();
        // The @Before hook marks the app's own package as system and nothing else is installed, so
        // the scan is empty. The wait ends once installedApps has no observers, and the pause
        // gives any write that might follow time to land before the table is read.
        waitFor(() -> !source.getInstalledApps().hasObservers());
        Thread.sleep(200);
        assertEquals(Arrays.asList(kept), rows(dao));
    }
}
