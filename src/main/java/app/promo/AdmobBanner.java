/*
 * Builds one h view from values looked up with i.u0 and places it in a caller's ViewGroup. The
 * constructor decides whether a view exists at all. setAdView moves that single view between
 * containers, so it only works after construction and does nothing when no view was made.
 */
package app.promo;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import b.b.k.h.i;
import c.b.b.a.a.e_2;
import c.b.b.a.a.f;
import c.b.b.a.a.h;

public class AdmobBanner {

	public h adView;
	public Activity activity;
	public e_2 adRequest;
	public String unitKey="";

	public AdmobBanner(Activity activity0,String key){
		AppLog.logDebug("AdmobBanner():"+key);
		unitKey=key;		
		activity=activity0;
		//check NOAD
		String noadString=i.u0("NOAD",activity0);
		// Any non-empty NOAD value stops here and leaves adView null, so every later setAdView
		// call returns at once.
		if ( (noadString != null) && (!noadString.equals("")) ){
			return;
		}
		//create
		String admobId=i.u0("Admob"+unitKey,activity0);
		String admobSize=i.u0("AdSize"+unitKey,activity0);
		if (admobId==null){
			AppLog.logDebug("Admob ID=null");
		}else{
			AppLog.logDebug("createAdmob id="+admobId);
			adView= new h(activity0);
			adView.setAdUnitId(admobId);
			// Only a size value beginning with "L" picks f.h; a null value or anything else falls
			// back to f.f.
			if ( (admobSize!=null) && admobSize.startsWith("L")){
				adView.setAdSize(f.h);
			}else{
				adView.setAdSize(f.f);
			}
			adRequest = new e_2.a_2().a();
			adView.a(adRequest);
		}
		AppLog.logDebug("AdmobBanner() finish");
	}
	
	/*
	 * add at index, or at last when index is out of range
	 */
	public void setAdView(ViewGroup linear,int index,float marginDp){
		AppLog.logDebug("setLinear start");
		if (adView==null){
			AppLog.logDebug("adView=null");
			return;
		}
		//remove from current linear
		ViewGroup currentPairent=(ViewGroup)adView.getParent();
		// A view can have only one parent, and addView would throw if the view were still attached
		// elsewhere.
		if (currentPairent!=null){
			currentPairent.removeView(adView);
		}
		// An index equal to the child count is kept and appends; a larger or negative index also
		// appends.
		if ( (index > linear.getChildCount()) || (index < 0) ){
			index=linear.getChildCount();
		}
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
	    layoutParams.gravity = android.view.Gravity.CENTER_HORIZONTAL;
	    layoutParams.topMargin=(int)(marginDp * AppLog.density);
		adView.setLayoutParams(layoutParams);
		linear.addView(adView,index);
		AppLog.logDebug("setLinear finish");
	}	
	
}
