/*
 * Covers the rules the list depends on, with the samples launched: each sort order applied in
 * turn, a rescan that arrives while a search is active, and system apps inside a multi-selection.
 * The rescan case reads MainActivity's private reloadPending flag by reflection. The selection
 * case inserts a system row straight into Room, since the scan would never list one.
 */
package com.garvovan;

import android.content.Intent;
import android.view.View;

import com.garvovan.data.db.AppDatabase;
import com.garvovan.data.db.AppEntry;
import com.garvovan.ui.MainActivity;
import com.utils.uninstaller.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The rules the list's jobs rest on: the sort orders, the search's reset, system apps. */
public class ListRulesTest extends AppTestSupport {

    @Test
    public void eachSortOrder() throws Exception {
        installSamples();
        MainActivity activity = launch(3);
        int[] menu = {R.id.menu_sort_by_name_dsc, R.id.menu_sort_by_size_asc, R.id.menu_sort_by_size_dsc,
                R.id.menu_sort_by_newest, R.id.menu_sort_by_oldest, R.id.menu_sort_by_name_asc};
        // The expected orders fit sizes 3000, 2000, 1000 for the size orders, update times 900,
        // 500, 400 for newest, and install times 100, 200, 300 for oldest. That is why three
        // different menu items all give Alpha, Gamma, Beta.
        String[][] orders = {{"Gamma", "Beta", "Alpha"}, {"Beta", "Gamma", "Alpha"}, {"Alpha", "Gamma", "Beta"},
                {"Alpha", "Gamma", "Beta"}, {"Alpha", "Gamma", "Beta"}, {"Alpha", "Beta", "Gamma"}};
        for (int i = 0; i < menu.length; i++) {
            shadowOf(activity).clickMenuItem(menu[i]);
            // Each order is checked right after its click without waiting, so a sort applies to
            // the list shown at once.
            assertEquals(Arrays.asList(orders[i]), names());
        }
    }

    @Test
    public void clearingTheSearchAppliesAppsThatArrivedDuringIt() throws Exception {
        installSamples();
        MainActivity activity = launch(3);
        searchView().setQuery("alp", false);
        waitFor(() -> names().equals(Arrays.asList("Alpha")));
        install("org.example.delta", "Delta", "1", 10, 1, 1, 0);
        shadowOf(activity).clickMenuItem(R.id.menu_refresh);
        // reloadPending is private, so it is reached by reflection; renaming it breaks this test.
        java.lang.reflect.Field pending = MainActivity.class.getDeclaredField("reloadPending");
        pending.setAccessible(true);
        waitFor(() -> {
            try {
                return pending.getBoolean(activity);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        // While the query "alp" is active, the rescan that found Delta is held back. reloadPending
        // turns true, and the list stays visible and shows Alpha alone.
        assertEquals(Arrays.asList("Alpha"), names());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.recyclerView).getVisibility());
        searchView().setQuery("", false);
        // Clearing the query applies the held rescan, giving all four apps in name order.
        waitFor(() -> names().equals(Arrays.asList("Alpha", "Beta", "Delta", "Gamma")));
    }

    @Test
    public void systemAppsInASelectionAreNotUninstalled() throws Exception {
        installSamples();
        MainActivity activity = launch(3);
        // Phone goes straight into the table as a system entry, so it shows in the list even
        // though the scan would skip it. Sorted by name, it comes last, at row 3.
        Executors.newSingleThreadExecutor().submit(() -> AppDatabase.Companion.getDatabase().getAppDao().insert(Arrays.asList(
                new AppEntry("Phone", "org.example.phone", "1", 1, 1, 1, 1, true)))).get();
        waitFor(() -> names().size() == 4);
        row(0).performLongClick();
        row(3).performClick();
        activity.findViewById(R.id.cab_uninstall).performClick();
        Intent intent = nextStartedActivity();
        // Only Alpha's request starts; Phone is skipped, and a toast reports the skip.
        assertEquals("package:org.example.alpha", intent.getDataString());
        assertNull(nextStartedActivity());
        assertEquals("System apps can't be uninstalled", ShadowToast.getTextOfLatestToast());
    }
}
