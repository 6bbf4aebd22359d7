/*
 * A WebView that keeps its activity, an optional scroll view and title view, and two URL lists.
 * The constructor installs a BrowserWebClient, which reads these fields to route links.
 */
package app.promo;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.TextView;

public class AppWebView extends WebView {
	

	public Activity activity;
	public ScrollView scrollView=null;
	public TextView titleView=null;
	/**
	 * These are full-URL regular expressions; a link matching any of them goes to an external app.
	 */
	public String[] allowedUrlPatterns={"https://www.youtube.com/.*","https://twitter.com/.*","https://m.facebook.com/.*"
		,"http://line.me/.*"};
	public String[] blockedUrlPrefixes=new String[0];


	public AppWebView(Activity activity0){
		super(activity0);
		AppLog.logDebug("MyWebView:Constructor-1");
		activity=activity0;
		
		//webViewClient
		BrowserWebClient browserWebClient=new BrowserWebClient(this);
		this.setWebViewClient(browserWebClient);
	}

	public void setUA(String userAgent0){
		getSettings().setUserAgentString(userAgent0);
	}
}
