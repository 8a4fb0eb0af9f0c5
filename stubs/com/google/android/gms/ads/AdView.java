// Stand-in for the ad service (not the real service): the banner view, a plain grey placeholder
// usable in layout XML. loadAd always succeeds and reports "loaded" (listener a())
// afterwards on the main thread, never inside loadAd itself.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdListener adListener;

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    /**
     * Always reports loaded; the real AdView needs an ad size and unit ID set first and can report
     * failure.
     */
    public void loadAd(AdRequest request) {
        mainHandler.post(() -> {
            AdListener listener = adListener;
            if (listener != null) {
                listener.a();
            }
        });
    }
}
