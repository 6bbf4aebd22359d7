package b.b.k;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import c.b.b.a.a.x.b_2;
import c.b.b.a.a.x.c_2;

/** Stand-in for the obfuscated library helpers the app calls (b.b.k.h.i): preferences, ad SDK start, error log. */
public class h {
	public static class i {
		/** The String stored under key, or null. */
		public static String u0(String key, Context ctx) {
			return PreferenceManager.getDefaultSharedPreferences(ctx).getString(key, null);
		}

		public static void L0(String key, String value, Context ctx) {
			PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString(key, value).apply();
		}

		/** The int stored under key, -1 when absent. */
		public static int s0(String key, Context ctx) {
			return PreferenceManager.getDefaultSharedPreferences(ctx).getInt(key, -1);
		}

		/** An int parsed from the String stored under key by L0, -1 when absent. */
		public static int t0(String key, Context ctx) {
			String value = u0(key, ctx);
			return value == null ? -1 : Integer.parseInt(value.trim());
		}

		public static void K0(String key, int value, Context ctx) {
			PreferenceManager.getDefaultSharedPreferences(ctx).edit().putInt(key, value).apply();
		}

		public static void M0(String key, boolean value, Context ctx) {
			PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean(key, value).apply();
		}

		/** Starts the ad SDK (the stand-in has nothing to start) and reports its status. */
		public static void i0(Context ctx, c_2 listener) {
			listener.a(new b_2());
		}

		public static void V3(String message, Throwable throwable) {
			Log.e("Ads", message, throwable);
		}
	}
}
