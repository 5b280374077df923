// Stand-in for the ads SDK (not served by any registry): an interstitial that serves no real ads. A
// load reports a loaded blank ad to the listener's onAdLoaded() on the main thread, and show()
// shows it as a blank dialog.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final Context context;
    private AdListener listener;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    // No ad is fetched, so the unit id is not needed.
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    // The listener is read when the post runs, since callers set it just after loadAd.
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onAdLoaded();
            }
        });
    }

    public void show() {
        new Dialog(context).show();
    }
}
