/*
 * Opens a GET to the given URL with a 15-second connect timeout and returns the response body
 * stream, or null when an IOException occurs. Closing the stream is left to the caller.
 */
package com.renletia.child_massage.app.Shopping;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CommoditiesNetLoder {
	private static final String TAG="CommoditiesNetLoder";
	public InputStream streamLoad(URL url){
		InputStream in = null;
		try {
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setConnectTimeout(15000);
			con.setRequestMethod("GET");
			con.getResponseCode();
			in = con.getInputStream();
		} catch(IOException e){
			Log.e(TAG,"下载失败",e);
		}
		
		return in;	
	}

}
