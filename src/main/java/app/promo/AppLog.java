package app.promo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/*
 *  Fixed Variable of application
 */
@SuppressLint("DefaultLocale")
public class AppLog {

	public static int lastStage=0,lastScore=0,bestScore=0,retryCount=0;
	public static String nickname="";
	public static boolean debugMode=false;
	public static String appName="";
	public static String baseUrl="";
	public static String serverUrl="https://puzzle-site.example/";
	public static String scoreUrl="https://scores.example/";
	public static boolean networkReady=false;
	public static String packageName="";
	public static String userAgent="";
	public static int screenWidth=0,screenHeight=0;
	public static float density;
	public static String cachePath;
	public static Context appContext=null;
	public static Activity currentActivity=null;
	public static String errorText="";
	public static String deviceId;
	public static String sessionId;
	public static String lastError=null;
	public static boolean fullScreenShown=false;
	public static boolean initialized=false;
	public static String logFilePath;
	public static boolean adsLoaded=false;
	public static String appVersion;
	
	public static void logDebug(String string) {
		if (debugMode) Log.d(packageName, string);
	
	}

	public static boolean writeLog(String message){
		if (message == null) {
			new File(logFilePath).deleteOnExit();
		}
		AppLog.logDebug("Logfilename="+logFilePath);
		BufferedOutputStream bos;
		try {
			bos=new BufferedOutputStream(new FileOutputStream(logFilePath));
			if (message != null) bos.write(message.getBytes());
			bos.close();
		} catch (IOException e) {
			AppLog.logDebug("appendLog:"+e.toString());
			return false;
		}
		return true;
	}

	
}
