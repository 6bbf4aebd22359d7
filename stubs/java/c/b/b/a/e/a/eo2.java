package c.b.b.a.e.a;

import android.os.RemoteException;

/** Stand-in for the ad SDK's interstitial internals: e.u0() tells whether an ad is loaded. */
public class eo2 {
	public Ad e = new Ad();

	public static class Ad {
		public boolean loaded;

		/**
		 * Loaded changes only when set directly, and this never throws RemoteException.
		 */
		public boolean u0() throws RemoteException {
			return loaded;
		}
	}
}
