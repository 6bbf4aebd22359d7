/*
 * Implements c_2 with an empty a(b_2); the constructor discards its AdmobInterstitial argument.
 */
package app.promo;

import c.b.b.a.a.x.b_2;
import c.b.b.a.a.x.c_2;

public class AdmobInterstitialListener implements c_2 {

	public AdmobInterstitialListener(AdmobInterstitial admobInterstitial) {

	}

	@Override
	public void a(b_2 arg0) {
	}

}
