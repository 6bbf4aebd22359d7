/*
 * For each link in an AppWebView, decides whether the WebView loads it or an external app receives
 * it, using the view's URL lists. After each page load it updates the view's optional title view
 * and scroll view.
 */
package app.promo;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BrowserWebClient extends WebViewClient {
	
	public final AppWebView webView;
	

	@Override
	public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
		AppLog.logDebug("shouldOverrideUrlLoading:"+url);
		// non-web URLs, matching patterns and URLs outside the prefix list go to an external app
		boolean rc=false;
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			rc=true;
		}else{
			for (String pattern : webView.allowedUrlPatterns) {
				if (url.matches(pattern)) {
					rc=true;
					break;
				}
			}
			// With a non-empty prefix list, only URLs that start with one of its prefixes stay in
			// the WebView. The default empty list skips this step.
			if (!rc && webView.blockedUrlPrefixes.length!=0) {
				rc=true;
				for (String prefix : webView.blockedUrlPrefixes) {
					if (url.startsWith(prefix)) {
						rc=false;
						break;
					}
				}
			}
		}
		if  (rc){
			AppLog.logDebug("webView:start Browser");
			try {
				// If no app can handle the link, it is dropped. True is still returned, so the
				// WebView does not load it either.
				webView.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (ActivityNotFoundException e) {
				AppLog.logDebug("webView:no app for "+url);
			}
			return true;
		}
		//let the WebView load the URL
		return false;
	}
	

	public BrowserWebClient(final AppWebView myWebView){
		super();
		webView=myWebView;
	}
	

	@Override
	public void onPageFinished(final WebView view, final String url) {
		AppLog.logDebug("pageFinish:"+url);
		super.onPageFinished(view, url);
		if (webView.titleView!=null) webView.titleView.setText(url);
		if (webView.scrollView!=null) webView.scrollView.scrollTo(0,0);
	}
	
	@Override
	public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm){
		AppLog.logDebug("onReceivedHttpAuthRequest:host="+host+",realm="+realm);
		super.onReceivedHttpAuthRequest(view, handler, host, realm);
	}
	
}
