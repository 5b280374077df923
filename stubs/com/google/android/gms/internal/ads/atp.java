// Stand-in for the ads SDK (not served by any registry): the shared ads instance that MobileAds
// forwards to. It serves no ads; it keeps the app id and the volume.
package com.google.android.gms.internal.ads;

import android.content.Context;

public class atp {
    private static final atp shared = new atp();
    public String appId;
    public float volume = 1;

    public static atp a() {
        return shared;
    }

    public void a(Context context, String appId, ats settings) {
        this.appId = appId;
    }

    public void a(float volume) {
        this.volume = volume;
    }
}
