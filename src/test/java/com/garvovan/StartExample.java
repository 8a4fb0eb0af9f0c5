/*
 * A demo run, not a check: it installs four packages, launches MainActivity, prints the toolbar
 * title and each visible row's texts, and saves a 720x1280 screenshot. It does not extend
 * AppTestSupport, so none of that class's per-test resets run here; it borrows only the static
 * install. NATIVE graphics mode makes Robolectric draw real pixels, so the PNG shows the actual
 * screen.
 */
package com.garvovan;

import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvovan.ui.MainActivity;
import com.utils.uninstaller.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;


/**
 * The start: does the host's part (installed apps in the package manager, the launcher activity
 * launched), then prints what the screen shows and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        AppTestSupport.install("org.example.notes", "Notes", "2.1", 2_400_000, 3000, 3000, 0);
        AppTestSupport.install("org.example.weather", "Weather", "1.0.4", 5_800_000, 1000, 1000, 0);
        AppTestSupport.install("org.example.camera", "Camera", "7.0", 12_500_000, 2000, 2000, 0);
        // Flagged FLAG_SYSTEM, so the list leaves it out of the printed rows.
        AppTestSupport.install("org.example.settings", "System Settings", "15", 40_000_000, 500, 500, ApplicationInfo.FLAG_SYSTEM);

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Polls up to 100 times, 50 ms apart, for about 5 seconds. It stops once the adapter has
        // items and more than ten rounds have passed, which gives later updates at least about
        // half a second. If the list never fills, the test carries on after the last round.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            RecyclerView list = activity.findViewById(R.id.recyclerView);
            if (list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && i > 10) break;
        }
        View decor = activity.getWindow().getDecorView();
        // The same 720x1280 layout as AppTestSupport.row, so the RecyclerView binds the rows that
        // fit on screen.
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        Toolbar toolbar = activity.findViewById(R.id.custom_toolbar);
        System.out.println("Toolbar: " + toolbar.getTitle());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Prints only the children currently laid out, not every adapter item.
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            System.out.println("Row " + (i + 1) + ": " + text(row, R.id.textAppName) + " | " + text(row, R.id.textAppSize)
                    + " | " + text(row, R.id.textPackageName) + " | " + text(row, R.id.textVersion));
        }
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // A relative path, resolved against the working directory of the test run.
        // FileOutputStream throws FileNotFoundException if the target directory does not exist.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png.getAbsolutePath());
    }

    private static String text(View row, int id) {
        // Assumes every row holds a TextView with this id; a missing one throws
        // NullPointerException.
        return String.valueOf(((TextView) row.findViewById(id)).getText());
    }
}
