/*
 * Creates an l for the unit id that i.u0 returns for "Admobful", registers a listener and a
 * callback object, and starts a first load. When that id is null or empty it returns early and
 * leaves interstitialAd null, and loadAd cannot be used then.
 */
package app.promo;

import android.app.Activity;

import b.b.k.h.i;
import c.b.b.a.a.e_2;
import c.b.b.a.a.l;

public class AdmobInterstitial{
	public String unitId="";
	public l interstitialAd;

	public AdmobInterstitial(Activity activity){
		unitId=i.u0("Admobful",activity);
		if ((unitId==null) || (unitId.equals(""))) return;
		i.i0(activity,new AdmobInterstitialListener(this));
		AppLog.logDebug("admob-full set Unit ID="+unitId);
		interstitialAd= new l(activity);
		interstitialAd.c(unitId);
		interstitialAd.b(new AdmobInterstitialCallback(this));
		loadAd();
	}	
	
	public void loadAd(){
		final e_2 adRequest=new e_2.a_2().a();
		interstitialAd.a(adRequest);
		AppLog.logDebug("admob-full load requested");
	}

}
