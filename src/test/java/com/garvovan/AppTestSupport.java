/*
 * Base class for the Robolectric tests. Before each test it clears the app's singletons, and it
 * installs fake packages into the shadow package manager, launches MainActivity, and reads and
 * drives its views. A test calls install or installSamples first, then launch with the number of
 * rows it expects. Every view helper reads controller, so launch must run before them. waitFor is
 * the shared way to let asynchronous work finish: it pumps the main looper and polls a condition.
 * closeTheActivity destroys whatever launch created.
 */
package com.garvovan;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvovan.data.AppInfoSource;
import com.garvovan.data.AppItem;
import com.garvovan.data.AppRepository;
import com.garvovan.data.db.AppDatabase;
import com.garvovan.ui.MainActivity;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.materialdrawer.Drawer;
import com.utils.uninstaller.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app as a device would: installed packages, the launcher activity, broadcasts. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    protected final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by launch and read by every view helper and by closeTheActivity. It stays null in tests
     * that never launch.
     */
    protected ActivityController<MainActivity> controller;

    @Before
    public void forgetLastTestsSingletons() {
        // Robolectric keeps static fields between tests; each test is a fresh device.
        AppRepository.setInstance(null);
        AppInfoSource.setInstance(null);
        // The previous test's database is closed before its reference is dropped, so it is not
        // left open once it can no longer be reached.
        if (AppDatabase.getInstance() != null) AppDatabase.getInstance().close();
        AppDatabase.setInstance(null);
        // Without this, sticky events from the previous test would be delivered to the next
        // subscriber that registers.
        EventBus.getDefault().removeAllStickyEvents();
        // The app's own package would be listed too: only the samples are wanted.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.flags |= ApplicationInfo.FLAG_SYSTEM;
    }

    @After
    public void closeTheActivity() {
        // A live activity stays registered on the event bus, which outlives the test.
        if (controller != null) controller.pause().stop().destroy();
    }

    /** Installs an app as the device's package manager holds it, its apk of the given size. */
    protected static void install(String pkg, String label, String version, long size, long firstInstall, long lastUpdate, int flags) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The apk is a real file of exactly size bytes; for example, size 3000 gives a 3000-byte
        // file, which the list shows as "3.00 kB".
        File apk = new File(app.getCacheDir(), pkg + ".apk");
        try (RandomAccessFile file = new RandomAccessFile(apk, "rw")) {
            file.setLength(size);
        }
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = version;
        info.firstInstallTime = firstInstall;
        info.lastUpdateTime = lastUpdate;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        info.applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** Alpha (3 kB, oldest install, newest update), beta (1 kB), gamma (2 kB), one system app. */
    protected void installSamples() throws Exception {
        install("org.example.alpha", "Alpha", "1.0", 3000, 100, 900, 0);
        install("org.example.beta", "Beta", "2.0", 1000, 300, 400, 0);
        install("org.example.gamma", "Gamma", "3.0", 2000, 200, 500, 0);
        // Flagged FLAG_SYSTEM, so the list leaves it out, and tests that install the samples
        // expect three rows.
        install("org.example.system", "System", "9", 5000, 50, 50, ApplicationInfo.FLAG_SYSTEM);
    }

    /**
     * setup runs the activity up to visible. The list fills asynchronously after that, so the
     * method waits until the adapter holds exactly rows items before it returns the activity.
     */
    protected MainActivity launch(int rows) {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> names().size() == rows);
        return controller.get();
    }

    /**
     * Polls every 20 ms for up to 10 seconds, idling the main looper before each check so that
     * posted callbacks and LiveData deliveries run. Real sleeps let work on other threads
     * progress. Once the deadline passes, the assertion fails the test.
     */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    protected RecyclerView list() {
        return controller.get().findViewById(R.id.recyclerView);
    }

    @SuppressWarnings("unchecked")
    protected List<String> names() {
        List<String> names = new ArrayList<>();
        FastAdapter<AppItem> adapter = (FastAdapter<AppItem>) list().getAdapter();
        // Returns an empty list while no adapter is set yet; otherwise it collects names in
        // adapter order, which is the order shown on screen.
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) names.add(adapter.getItem(i).getAppName());
        return names;
    }

    protected View row(int position) {
        View decor = controller.get().getWindow().getDecorView();
        // Lays out the whole window at 720x1280 first, because RecyclerView creates view holders
        // only during layout; without this, findViewHolderForAdapterPosition returns null.
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    protected SearchView searchView() {
        // Lets pending main-looper work run before the toolbar's menu is read.
        ShadowLooper.idleMainLooper();
        Toolbar toolbar = controller.get().findViewById(R.id.custom_toolbar);
        return (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
    }

    protected Drawer drawer() throws Exception {
        // The drawer is a private field of BaseActivity, reached by reflection. If that field is
        // renamed, every drawer helper throws NoSuchFieldException.
        java.lang.reflect.Field field = com.garvovan.ui.BaseActivity.class.getDeclaredField("drawer");
        field.setAccessible(true);
        return (Drawer) field.get(controller.get());
    }

    /** Taps the drawer item showing this name, as a finger on the open drawer would. */
    protected void clickDrawerItem(String name) throws Exception {
        // Opened without animation so its items are in place at once.
        drawer().getDrawerLayout().openDrawer(Gravity.START, false);
        // Called only for its layout pass, so the drawer's item views exist before the text
        // search.
        row(0);
        View view = find(controller.get().getWindow().getDecorView(), name);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }

    /** Lets a closing drawer's slide run to its end, frame by frame. */
    protected void letTheDrawerSettle() throws Exception {
        // Drawing each frame lets the DrawerLayout settle, because its computeScroll, which
        // advances the slide, is called from draw. The loop stops once the drawer reports closed,
        // or after 60 frames, which is about 1.2 s of looper time.
        Canvas canvas = new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 60 && drawer().isDrawerOpen(); frame++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            controller.get().getWindow().getDecorView().draw(canvas);
        }
    }

    private static View find(View view, String text) {
        // Depth-first search with children in index order. It returns the first TextView whose
        // text equals text, or null.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected void broadcast(String action, String pkg) {
        // The data is a "package:" URI, the form the system uses for package broadcasts. Idling
        // the looper then delivers the broadcast to registered receivers.
        app.sendBroadcast(new Intent(action, Uri.parse("package:" + pkg)));
        ShadowLooper.idleMainLooper();
    }

    protected Intent nextStartedActivity() {
        // Removes and returns the oldest activity start not yet read, or null when none remain, so
        // successive calls walk through the starts in order.
        return shadowOf(app).getNextStartedActivity();
    }
}
