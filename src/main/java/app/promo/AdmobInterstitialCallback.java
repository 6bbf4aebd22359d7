/*
 * Extends c_2 and overrides B, E and z only to write debug log lines; the AdmobInterstitial given
 * to the constructor is not kept.
 */
package app.promo;

import c.b.b.a.a.c_2;

public class AdmobInterstitialCallback extends c_2{

	public AdmobInterstitialCallback(AdmobInterstitial admobInterstitial) {
	}
		

	@Override
	public void B(){
		AppLog.logDebug("admob-full onAdLoaded");
	}

	@Override
	public void E(){
		AppLog.logDebug("admob-full onAdOpened");
	}

	@Override
	public void z(){
		AppLog.logDebug("admob-full onAdLeftApplication");
	}

}
