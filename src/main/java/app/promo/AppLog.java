/*
 * Holds process-wide static state read by the other classes, such as the debug flag, package name,
 * session id, server URLs and screen density. It also has two logging helpers. The fields keep
 * their defaults until something assigns them.
 */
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

	public static int newAppVer=0,versionCode=0,newDataVer=0,dataVer=0;
	public static String nickname="";
	public static boolean debugMode=false;
	public static String baseDir="";
	public static String sdCardDir="";
	public static String serverUrl="https://puzzle-site.example/";
	public static String scoreUrl="https://scores.example/";
	public static boolean networkReady=false;
	public static String packageName="";
	public static String lang="";
	public static int screenWidth=0,screenHeight=0;
	/**
	 * Multiplied by dp values elsewhere to get pixels; for example, 8 dp at density 2.75 gives 22
	 * px after the int cast. While this is still 0, every such size becomes 0.
	 */
	public static float density;
	public static String cachePath;
	public static Context appContext=null;
	public static Activity currentActivity=null;
	public static String dataUrl="";
	public static String sdCardTop;
	public static String sessionId;
	public static String paramCgi=null;
	public static boolean superMode=false;
	public static boolean firstLaunch=false;
	public static String logFilePath;
	public static boolean newData=false;
	public static String storageDir;
	
	public static void logDebug(String string) {
		// Messages are dropped unless debugMode is true, and they are tagged with packageName.
		if (debugMode) Log.d(packageName, string);
	
	}

	public static boolean writeLog(String message){
		if (message == null) {
			// A null message marks the file for deletion at JVM exit. Because the stream below
			// opens without append, the file is left empty in that case; otherwise the message
			// replaces its contents.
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
