// Stand-in for the ads SDK (not served by any registry): the extra settings that MobileAds passes on.
package com.google.android.gms.internal.ads;

public class ats {
}
