/*
 * Checks what a user sees and does on the app list, starting each test from the samples and a
 * launched MainActivity. It covers the row contents, refresh, sorting, search, tapping,
 * multi-selection, and the list's response to package broadcasts. Expected orders follow from the
 * sample names and apk sizes installed through AppTestSupport, and every tap is checked through
 * the intents it starts or the names the adapter holds.
 */
package com.garvovan;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.garvovan.data.settings.SettingsHolder;
import com.garvovan.ui.MainActivity;
import com.utils.uninstaller.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The list's jobs, each from the app's start. */
public class ListJobsTest extends AppTestSupport {

    @Test
    public void startListsTheNonSystemAppsWithIconNameSizePackageAndVersion() throws Exception {
        installSamples();
        MainActivity activity = launch(3);
        assertEquals(Arrays.asList("Alpha", "Beta", "Gamma"), names());
        View row = row(0);
        assertEquals("Alpha", ((TextView) row.findViewById(R.id.textAppName)).getText().toString());
        // Alpha's 3000-byte apk shows as "3.00 kB", so sizes use 1000 bytes per kB with two
        // decimals; at 1024 bytes per kB it would read "2.93 kB".
        assertEquals("3.00 kB", ((TextView) row.findViewById(R.id.textAppSize)).getText().toString());
        assertEquals("org.example.alpha", ((TextView) row.findViewById(R.id.textPackageName)).getText().toString());
        // The version text is the versionName prefixed with "version ".
        assertEquals("version 1.0", ((TextView) row.findViewById(R.id.textVersion)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.recyclerView).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
        assertTrue(activity.findViewById(R.id.custom_toolbar) instanceof Toolbar);
        // An icon PNG for Alpha appears in the cache directory under the name IconStorage uses,
        // written some time after launch.
        waitFor(() -> new File(app.getCacheDir(), "org.example.alpha.png").length() > 0);
    }

    @Test
    public void refreshShowsProgressThenTheRescannedList() throws Exception {
        installSamples();
        MainActivity activity = launch(3);
        install("org.example.delta", "Delta", "1", 10, 1, 1, 0);
        shadowOf(activity).clickMenuItem(R.id.menu_refresh);
        // Right after the refresh item is chosen, the progress bar replaces the list. The bar
        // hides again once the rescan, now including Delta, arrives.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.recyclerView).getVisibility());
        waitFor(() -> names().size() == 4);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void sortOrderIsAppliedAndKeptForTheNextStart() throws Exception {
        installSamples();
        MainActivity activity = launch(3);
        shadowOf(activity).clickMenuItem(R.id.menu_sort_by_size_dsc);
        // Size descending gives Alpha 3000, Gamma 2000, Beta 1000. The choice is stored in
        // SettingsHolder.
        waitFor(() -> names().equals(Arrays.asList("Alpha", "Gamma", "Beta")));
        assertEquals(4, SettingsHolder.INSTANCE.getSortOrder());
        // Destroying and relaunching shows that the stored order applies to the first list
        // displayed.
        controller.pause().stop().destroy();
        launch(3);
        assertEquals(Arrays.asList("Alpha", "Gamma", "Beta"), names());
    }

    @Test
    public void searchFiltersByNameIgnoringCaseAndClearingRestores() throws Exception {
        installSamples();
        launch(3);
        // "GAM" matches "Gamma", so matching ignores case. An empty query brings all three back.
        searchView().setQuery("GAM", false);
        waitFor(() -> names().equals(Arrays.asList("Gamma")));
        searchView().setQuery("", false);
        waitFor(() -> names().size() == 3);
    }

    @Test
    public void tappingARowRequestsItsUninstall() throws Exception {
        installSamples();
        launch(3);
        // Row 1 is Beta in name order, so Beta's package is in the uninstall request.
        row(1).performClick();
        Intent intent = nextStartedActivity();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, intent.getAction());
        assertEquals("package:org.example.beta", intent.getDataString());
    }

    @Test
    public void selectionModeTintsTheBarAndUninstallsEachSelectedApp() throws Exception {
        installSamples();
        MainActivity activity = launch(3);
        // A long press on Alpha starts selection mode and tints the action mode bar with
        // md_red_300. In that mode, tapping Gamma selects it without starting an uninstall. row(0)
        // is called only for layout, and the contextual uninstall action then starts one request
        // per selected app, in list order.
        row(0).performLongClick();
        ShadowLooper.idleMainLooper();
        View bar = activity.findViewById(R.id.action_mode_bar);
        assertEquals(activity.getResources().getColor(R.color.md_red_300), ((ColorDrawable) bar.getBackground()).getColor());
        row(2).performClick();
        assertNull(nextStartedActivity());
        row(0);
        activity.findViewById(R.id.cab_uninstall).performClick();
        assertEquals("package:org.example.alpha", nextStartedActivity().getDataString());
        assertEquals("package:org.example.gamma", nextStartedActivity().getDataString());
    }

    @Test
    public void removedPackageLeavesTheTableAndTheSearchResults() throws Exception {
        installSamples();
        launch(3);
        // "a" matches all three apps and "m" matches only Gamma. Removing Beta, which is not in
        // the results, leaves them unchanged and logs no EventBus error. Removing Gamma empties
        // them, and clearing the query then shows only Alpha, so removals reach the full table
        // too.
        searchView().setQuery("a", false);
        waitFor(() -> names().equals(Arrays.asList("Alpha", "Beta", "Gamma")));
        searchView().setQuery("m", false);
        waitFor(() -> names().equals(Arrays.asList("Gamma")));
        shadowOf(app.getPackageManager()).deletePackage("org.example.beta");
        broadcast(Intent.ACTION_PACKAGE_REMOVED, "org.example.beta");
        assertTrue(ShadowLog.getLogsForTag("EventBus").stream().noneMatch(log -> log.type == Log.ERROR));
        assertEquals(Arrays.asList("Gamma"), names());
        shadowOf(app.getPackageManager()).deletePackage("org.example.gamma");
        broadcast(Intent.ACTION_PACKAGE_REMOVED, "org.example.gamma");
        waitFor(() -> names().isEmpty());
        searchView().setQuery("", false);
        waitFor(() -> names().equals(Arrays.asList("Alpha")));
    }

    @Test
    public void addedPackageIsScanned() throws Exception {
        installSamples();
        launch(3);
        install("org.example.delta", "Delta", "1", 10, 1, 1, 0);
        // An added-package broadcast brings the new app into the list without a manual refresh,
        // and the system sample stays out.
        broadcast(Intent.ACTION_PACKAGE_ADDED, "org.example.delta");
        waitFor(() -> names().contains("Delta"));
        assertFalse(names().contains("System"));
    }
}
