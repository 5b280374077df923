package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.internal.ads.atp;
import com.google.android.gms.internal.ads.ats;

/**
 * Static entry points that forward to the shared ads instance.
 */
public class MobileAds {

	/**
	 * Forwards the context and id to the shared ads instance without extra settings.
	 * @param context - current application context
	 * @param appId - id passed on to the shared ads instance
	 */
	public static void initialize(Context context, String appId) {
		// Same as the three-argument form with a null holder.
		initialize(context, appId, null);
	}

	/**
	 * Forwards the context, id and optional settings to the shared ads instance.
	 * @param context - current application context
	 * @param appId - id passed on to the shared ads instance
	 * @param config - optional holder of extra settings, may be null
	 */
	@Deprecated
	public static void initialize(Context context, String appId, Settings config) {
	   // A null holder is passed on as null settings rather than dereferenced, so callers may omit
	   // the settings.
	   atp.a().a(context, appId, config == null ? null : config.getSettings());
	}

	/**
	 * Sets the app volume on the shared ads instance.
	 * @param volume - volume gain
	 */
	public static void setAppVolume(float volume) {
	   atp.a().a(volume);
	}

	/**
	 * Holder of extra settings passed along with the id.
	 */
	public static final class Settings {
		private ats settings;

		/**
		 * Package-private, so only classes in this package can read the wrapped settings.
		 */
		final ats getSettings() {
			return settings;
		}
	}
}
