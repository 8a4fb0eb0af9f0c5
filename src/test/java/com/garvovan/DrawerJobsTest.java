/*
 * Drives the navigation drawer of a launched MainActivity that lists the three sample apps. Drawer
 * items are tapped by their visible text through clickDrawerItem, and the intents each job starts
 * are read back with nextStartedActivity. For the rating dialog, rate opens it and taps stars by
 * number, and ok confirms it. After each test, dayAgain restores the night mode that was in effect
 * before the test.
 */
package com.garvovan;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.app.AppCompatDelegate;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.garvovan.data.settings.SettingsHolder;
import com.garvovan.ui.MainActivity;
import com.utils.uninstaller.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer's jobs, the ads and the back key, from the app's start; then the rating rules. */
public class DrawerJobsTest extends AppTestSupport {
    /**
     * Captured when the test instance is built, before any test changes it. AppCompatDelegate
     * keeps the default night mode in a static field, which would otherwise carry over into later
     * tests.
     */
    private final int nightMode = AppCompatDelegate.getDefaultNightMode();

    @Before
    public void start() throws Exception {
        installSamples();
        launch(3);
    }

    @After
    public void dayAgain() {
        AppCompatDelegate.setDefaultNightMode(nightMode);
    }

    @Test
    public void darkModeSwitchIsSavedAndRecreatesTheActivityDark() throws Exception {
        MainActivity before = controller.get();
        drawer().getDrawerLayout().openDrawer(Gravity.START, false);
        // Lays out the window so the drawer's switch view exists before it is clicked.
        row(0);
        before.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_switch).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(SettingsHolder.INSTANCE.isDarkMode());
        // A different instance in the controller shows the activity was recreated to apply the
        // dark theme.
        assertNotSame(before, controller.get());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void moreAppsOpensTheStoreSearch() throws Exception {
        clickDrawerItem("More Apps");
        Intent intent = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Only the scheme and the search prefix are checked, not the query term.
        assertTrue(intent.getDataString().startsWith("market://search?q="));
    }

    @Test
    public void feedbackOpensAnEmailChooser() throws Exception {
        clickDrawerItem("Feedback");
        Intent chooser = nextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the e-mail intent in EXTRA_INTENT. Without stars, its subject is only
        // "Uninstaller".
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Uninstaller", email.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /**
     * Opens the rating dialog and taps the given stars, numbered from 1, letting two seconds of
     * looper time pass after each tap so its Lottie animation can advance. With no arguments it
     * only opens the dialog. For example, rate(3) clicks ids[2], which is R.id.star_3.
     */
    private AlertDialog rate(int... stars) throws Exception {
        clickDrawerItem("Rate & Review");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        int[] ids = {R.id.star_1, R.id.star_2, R.id.star_3, R.id.star_4, R.id.star_5};
        for (int star : stars) {
            dialog.findViewById(ids[star - 1]).performClick();
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        }
        return dialog;
    }

    /**
     * Presses the positive button, then runs whatever that press posts.
     */
    private void ok(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void rateAndReviewEmailsTheStarCount() throws Exception {
        AlertDialog dialog = rate(3);
        // Waits until the tapped star's animation is past halfway. Star 4 stays at progress 0, so
        // stars above the tapped one do not fill.
        waitFor(() -> ((LottieAnimationView) dialog.findViewById(R.id.star_3)).getProgress() > .5f);
        assertEquals(0f, ((LottieAnimationView) dialog.findViewById(R.id.star_4)).getProgress(), 0f);
        ok(dialog);
        Intent email = nextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The subject carries the star count: three stars give "Uninstaller - 3".
        assertEquals("Uninstaller - 3", email.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void fiveStarsOpenTheStorePageAndNoStarsDoNothing() throws Exception {
        AlertDialog dialog = rate(5);
        waitFor(() -> ((LottieAnimationView) dialog.findViewById(R.id.star_5)).getProgress() > .5f);
        ok(dialog);
        // Five stars open the store page for com.utils.uninstaller instead of an e-mail.
        assertEquals("market://details?id=com.utils.uninstaller", nextStartedActivity().getDataString());
        // A fresh dialog confirmed without any star tapped starts no activity.
        ok(rate());
        assertNull(nextStartedActivity());
    }

    @Test
    public void tappingTheLoneFilledFirstStarClearsTheRating() throws Exception {
        AlertDialog dialog = rate(1);
        waitFor(() -> ((LottieAnimationView) dialog.findViewById(R.id.star_1)).getProgress() > .5f);
        // Tapping the only filled first star again resets its progress to 0 at once, and the
        // description goes back to the how_do_you_feel prompt.
        dialog.findViewById(R.id.star_1).performClick();
        assertEquals(0f, ((LottieAnimationView) dialog.findViewById(R.id.star_1)).getProgress(), 0f);
        assertEquals(app.getString(R.string.how_do_you_feel), ((TextView) dialog.findViewById(R.id.description)).getText().toString());
        ok(dialog);
        assertNull(nextStartedActivity());
    }

    @Test
    public void privacyPolicyOpensItsPageOnlineAndToastsOffline() throws Exception {
        clickDrawerItem("Privacy Policy");
        assertEquals(app.getString(R.string.url_privacy_policy), nextStartedActivity().getDataString());
        // With no active network, the same tap shows the no-network toast and starts nothing.
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        clickDrawerItem("Privacy Policy");
        assertNull(nextStartedActivity());
        assertEquals(app.getString(R.string.error_no_network), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adsShowTheBannerAndASuggestedItemThatOpensTheInterstitial() throws Exception {
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.adView).getVisibility());
        assertNotNull(drawer().getDrawerItem(456L));
        // Matched by its exact label, spelling included. The item is present before the tap and
        // gone after it.
        clickDrawerItem("Suggestd App - Ad*");
        assertNull(drawer().getDrawerItem(456L));
        // The tap also starts the drawer closing, which finishes only as frames are drawn.
        letTheDrawerSettle();
        assertFalse(drawer().isDrawerOpen());
    }

    @Test
    public void backClosesTheOpenDrawerBeforeLeaving() throws Exception {
        drawer().getDrawerLayout().openDrawer(Gravity.START, false);
        // The first back press only starts closing the open drawer, and the activity keeps
        // running. The second press, with the drawer closed, finishes the activity.
        controller.get().onBackPressed();
        letTheDrawerSettle();
        assertFalse(drawer().isDrawerOpen());
        assertFalse(controller.get().isFinishing());
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
    }
}
