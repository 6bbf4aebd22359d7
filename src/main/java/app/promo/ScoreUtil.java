/*
 * Sends scores and nicknames to AppLog.scoreUrl as GET requests through FileUtils.fetchStringWeb
 * and treats a reply starting with "OK" as success. Score requests carry an MD5 signature of their
 * query string. It also sets system UI visibility flags for full-screen views.
 */
package app.promo;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Locale;

/**
 * ランキング送信を行う
 */
@SuppressLint("DefaultLocale")
public class ScoreUtil {

    /**
     * Send stage and score to the ranking server
     * @return success
     */
    public static boolean submitScore(int stage,int score){
        // Without a session id nothing is sent and true is returned, so callers see success.
        if (!AppLog.sessionId.equals("")) {
    		String urlString=String.format(Locale.US, "sid=%s&package=%s&stage=%d&score=%d&score2=%d&score3=%d&score4=%d"
    				, AppLog.sessionId,AppLog.packageName,stage,score,0,0,0);
    		// The hash covers the query plus this appended string, which is not itself sent.
    		String md5text=urlString+"SCORE_SALT_PLACEHOLDER";

            String result="";
            String retval="";
    		MessageDigest md5=null;
    		try {
    			md5 = MessageDigest.getInstance("MD5");
    		
    			md5.update(md5text.getBytes());
    		
    			byte[] hash=md5.digest();
    			StringBuffer hexString = new StringBuffer();
    			for ( int i = 0; i < hash.length; i++ ) {
    				// Each digest byte becomes two lowercase hex digits, and Formatter prints the
    				// byte -1 as ff. The 16-byte digest therefore gives 32 characters.
    				retval=String.format("%02x",hash[i]);
    				hexString.append(retval);
    			}
    			result=hexString.toString();
    			if (AppLog.debugMode) Log.d("md5", String.format("%s => %s", urlString,result));
    		} catch( Exception e ) {
    			e.printStackTrace();
    			Log.e("md5","error:"+e.toString());
    		}

    		// If hashing failed, result is still empty and the request goes out with an empty md5
    		// value.
    		String pageurl = AppLog.scoreUrl+"entryScore9.cgi?"+urlString+"&md5="+result;
    		AppLog.logDebug("entryScore url="+pageurl);
    		AppLog.logDebug("md5="+result);
            try{
    			String str=FileUtils.fetchStringWeb(pageurl,"UTF-8");
    			if (str.startsWith("OK")) {
    				//success
    				if (AppLog.debugMode) Log.d("sendScore","OK");
    			}else{
    				Log.e("Error int entryScore", "Wrong server response:"+str+":");
    				return false;
    			}
    		}catch (Exception e){
                Log.e("Exception in entryScore", ""+e.toString());
                return false;
    		}
    		return true;
        }else{
            return true;
       }
    }
    
    /**
     * Nickname entry
     */
	public static boolean submitNickname(String name) {
        String answer = "";
        
        try {
			// Only the name is URL-encoded; the session id is inserted as is.
			final String pageURL=String.format(Locale.getDefault(),"%sentryname.cgi?sid=%s&name=%s",AppLog.scoreUrl
					,AppLog.sessionId,URLEncoder.encode(name,"utf-8"));
        	//set for connection
        	answer=FileUtils.fetchStringWeb(pageURL,"utf-8");
			if (!answer.startsWith("OK")) {
    			//error
           		AppLog.logDebug("Error in entryNickmae server response="+answer);
              	return false;
			}
			
		} catch (Exception e) {
			AppLog.logDebug("Error in entryNickmae:"+e.toString());
			return false;
		}
        // The local nickname changes only after the server accepts it.
        AppLog.nickname=name;
		return true;
	}
	
	/**
	 * 
	 * @param view 
	 * @param isSplash true hides status and navigation bars (sticky immersive)
	 */
	public static void setFullScreen(View view,boolean isSplash) {
		view.setSystemUiVisibility(isSplash
				? View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				: View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

	}
}
