// Stand-in for the ads SDK (not served by any registry): the callbacks of an ad.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdLoaded() {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }

    public void e() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
