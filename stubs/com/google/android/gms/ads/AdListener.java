// Stand-in for the ads SDK's AdListener, which no registry here serves: no ad ever closes.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
