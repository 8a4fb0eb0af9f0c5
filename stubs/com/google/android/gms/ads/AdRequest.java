// Stand-in for the ad service (not the real service): an ad request, made by
// new AdRequest.Builder().build(). It carries nothing.
package com.google.android.gms.ads;

/**
 * Carries no keywords or test devices; the real Builder can add them.
 */
public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
