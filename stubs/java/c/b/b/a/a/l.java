package c.b.b.a.a;

import android.content.Context;

import c.b.b.a.e.a.eo2;

/** Stand-in for the ad SDK's interstitial: loads at once, and shows by reporting opened then closed. */
public class l {
	public eo2 a = new eo2();
	public String unitId;
	public c_2 listener;

	public l(Context context) {
	}

	public void c(String id) {
		unitId = id;
	}

	public void b(c_2 adListener) {
		listener = adListener;
	}

	/** Loads an ad for the request. */
	public void a(e_2 request) {
		a.e.loaded = true;
		if (listener != null) {
			listener.B();
		}
	}

	/** Shows the loaded ad. */
	public void e() {
		a.e.loaded = false;
		if (listener != null) {
			listener.E();
			listener.c();
		}
	}
}
