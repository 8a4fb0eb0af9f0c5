// Stand-in for the ad service (not the real service; nothing is shown): the full-screen ad.
// loadAd always succeeds: afterwards, on the main thread, it is marked loaded and the listener's
// a() is called (never inside loadAd itself, so a listener set right after loadAd still hears it).
// b() (show) on a loaded ad marks it not loaded and then reports closed (listener c()) the same way.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    /** The context is not needed by this stand-in. */
    public InterstitialAd(Context context) {
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Never checks the unit ID and never fails, unlike the real interstitial.
     */
    public void loadAd(AdRequest request) {
        mainHandler.post(() -> {
            loaded = true;
            AdListener listener = adListener;
            if (listener != null) {
                listener.a();
            }
        });
    }

    /** Is an ad loaded and ready to show. */
    public boolean a() {
        return loaded;
    }

    /** Shows the loaded ad (here: nothing to see) and reports it closed; does nothing if none is loaded. */
    public void b() {
        if (!loaded) {
            return;
        }
        loaded = false;
        // Reports closed at once with no opened callback; the real ad waits for the user to
        // dismiss it.
        mainHandler.post(() -> {
            AdListener listener = adListener;
            if (listener != null) {
                listener.c();
            }
        });
    }
}
