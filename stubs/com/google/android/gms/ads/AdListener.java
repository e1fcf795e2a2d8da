// Stand-in for the ad service's listener (no ad service is built here): called members only.
package com.google.android.gms.ads;

public abstract class AdListener {

    // Called when the shown ad is closed
    public void onAdClosed() {
    }
}
