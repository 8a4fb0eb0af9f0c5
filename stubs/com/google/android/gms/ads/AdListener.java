// Stand-in for the ad service (not the real service; nothing is fetched or shown): the listener
// the app overrides. a() = an ad has loaded, c() = the shown ad was closed. Empty by default.
package com.google.android.gms.ads;

/**
 * Only the loaded and closed callbacks exist here; the real AdListener also has failed-to-load,
 * opened and clicked callbacks.
 */
public abstract class AdListener {
    public void a() {
    }

    public void c() {
    }
}
