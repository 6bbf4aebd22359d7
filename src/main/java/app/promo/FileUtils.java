/*
 * Static helpers that delete directory trees, copy a URL's bytes into a file, and read a whole
 * file or a URL response into a String. Both readers use the same loop: they fill a 1024-char
 * buffer one read() at a time and append each chunk.
 */
package app.promo;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

/*
 * File IO
 */
public class FileUtils {
	
	/**
	 * Deletes a directory's contents depth first, and deleteSelf decides whether the directory
	 * itself also goes; recursive calls always pass true. An unreadable path or a non-directory
	 * (listFiles returns null) returns without deleting anything. Unreadable children are skipped
	 * with a warning.
	 */
	public static void deleteRecursive(String fileOrDirectory,boolean deleteSelf) {
		File topFile=new File(fileOrDirectory);
		if (!topFile.canRead()) {
			Log.w("Cannot Read:",fileOrDirectory);
			return;
		}
	    File[] children = topFile.listFiles();
	    if (children==null) return;
	    for (int i = 0; i < children.length; i++){
	      if ( children[i].canRead()){
	    	if (children[i].isDirectory()) {
	    		//recursive
	    		deleteRecursive(fileOrDirectory+ "/" +children[i].getName(),true);
	    		// then directory
	    		children[i].delete();
	    	}else {
	    		//delete itself
	    		children[i].delete();
	    		AppLog.logDebug("Delete File:"+children[i].toString());
	    	}
	      }else{
	        Log.w("Cannot Read:",children[i].getAbsolutePath());
	      }
	    }
	    //delete directory
	    if( deleteSelf ) topFile.delete();
	}

	public static void downloadFile(String path,String filename) throws IOException {
		byte[] buf = new byte[1024];
		int readSize = 0;
		URL url = new URL(path);
		InputStream is = url.openStream();
		FileOutputStream fos = new FileOutputStream(filename);
		// Copies until read returns -1 or 0. The output file is created or truncated before the
		// first byte arrives.
		while ((readSize = is.read(buf, 0, 1024)) > 0) {
		  fos.write(buf, 0, readSize);
		}
		is.close();
		fos.close();
	}


	/*
	 * read whole file as UTF-8 text
	 */
	public static String readFile(final String filename) {
		String readLine="";
		String tmp=new String();

		char[] buf=new char[1024];
		InputStream inputStream;
		int cp=0,i=0;
		try {
			inputStream = new FileInputStream(filename);
			final InputStreamReader reader = new InputStreamReader(inputStream, "UTF-8");
			while(true){
				for ( i=0; i<1024; i++){
					cp=reader.read();
					if (cp < 0) break;
					buf[i]=(char)cp;
				}
				// i counts the chars read in this pass. For example, a 2500-char file appends
				// 1024, 1024 and then 452 chars before cp<0 ends the loop.
				tmp=String.copyValueOf(buf,0,i);
				readLine=readLine + tmp;
				if (cp<0) break;
			}
			reader.close();
			inputStream.close();
		} catch (IOException e) {
			// pass the error on to the caller unchanged
			throw rethrow(e);
		} 
		return readLine;
	}
	
	
	/*
	 * get String from URLConnection
	 */
	public static String fetchStringWeb(final String pageURL,final String charset) throws IOException{
		AppLog.logDebug("start getStringWeb");
		String str=new String();
		char[] buf=new char[1024];
		final URL url=new URL(pageURL);
		int cp=0,i=0;

		AppLog.logDebug("getStringWeb URL OK");
		final URLConnection con=url.openConnection();
		con.connect();
		AppLog.logDebug("getStringWeb Connection  OK");
		final InputStream stream = new BufferedInputStream(con.getInputStream());
		AppLog.logDebug("getStringWeb Stream OK");
		final InputStreamReader reader = new InputStreamReader(stream,charset);
		AppLog.logDebug("getStringWeb Reader OK");
		while(true){
			for ( i=0; i<1024; i++){
				cp=reader.read();
				if (cp < 0) {
					break;
				}
				buf[i]=(char)cp;
			}
			str=str+String.copyValueOf(buf,0,i);
			if (cp<0) break;
		}
		AppLog.logDebug("read Finish");
		reader.close();
		stream.close();
		return str;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
}
