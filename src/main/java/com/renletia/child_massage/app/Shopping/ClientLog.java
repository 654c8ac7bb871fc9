/*
 * Builds client log records as maps of short keys to strings and sends them as the query string of
 * a GET to a fixed log server. createLog seeds a record with the static appname and appversion,
 * which must be set beforehand to be included, plus the fixed os value. Callers then add the data
 * type and item, and send refuses the record unless all five are present. getServerJson performs
 * the request, gunzips the body when needed and parses it as JSON, returning null on any failure.
 */
package com.renletia.child_massage.app.Shopping;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;

/**
 * 客户端日志统计接口
 */
public class ClientLog {

	protected static final String LOG_SERVER_URL = "http://clientlog.example/clog.svr";
	private static final String TAG = "ClientLog";
	
	private static  String appname;
    public static String getAppname() {
        return appname;
    }

    public static void setAppname(String appname) {
        ClientLog.appname = appname;
    }

    private static  String appversion;
    public static String getAppversion() {
        return appversion;
    }

    public static void setAppversion(String appversion) {
        ClientLog.appversion = appversion;
    }

    private static final String os = "android";
    public static String getOs() {
        return os;
    }
    
	/**
	 * Null static fields are skipped, so the record then lacks that flag, and send returns false
	 * until the caller sets the value on the record itself.
	 */
	public static LogRecord createLog(){
		LogRecord lr = new LogRecord();
		if (appname!=null){
			lr.setAppname(appname);
		}
		
		if (appversion!=null){
			lr.setAppversion(appversion);
		}
		lr.setOs(os);
		return lr;
	}
	
	/**
	 * Reads the whole response into memory in 1024-byte chunks, decodes it as UTF-8 and parses a
	 * JSONObject. Any exception, including a connect or read that exceeds 5 seconds, is logged and
	 * gives null.
	 */
	private static JSONObject getServerJson(String svr) {
		
		JSONObject json;
		HttpURLConnection con = null;
		try {
			URL cUrl = new URL(svr);
			con = (HttpURLConnection) cUrl.openConnection();
	        con.setConnectTimeout(5000);
	        con.setReadTimeout(5000);
	        con.connect();
	        InputStream in = con.getInputStream();
	        byte[] readBytes = new byte[1024];
	        ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
	        int readSize=0;
	        while ( (readSize = in.read(readBytes)) >= 0) {
	        	out.write(readBytes, 0, readSize);
	        }
	        con.disconnect();
	        String acceptEnc = con.getContentEncoding();
	        // Only a gzip Content-Encoding triggers decompression. The raw bytes are re-read
	        // through GZIPInputStream into a second buffer, which then replaces the first.
	        if (acceptEnc != null && acceptEnc.equals("gzip")) {
	        	GZIPInputStream gzipStream = new GZIPInputStream(new ByteArrayInputStream(out.toByteArray()));
	        	ByteArrayOutputStream out2 = new ByteArrayOutputStream(1024);
	            byte[] content = new byte[1024];
	            int readSz = 0;
	            while ((readSz = gzipStream.read(content)) >= 0) {
	            	out2.write(content, 0, readSz);
	            }
	            out.close();
	            out = out2;
	        }
	        String jsonStr = new String(out.toByteArray(), "utf8");
	        out.close();
	        json = new JSONObject(jsonStr);
            
        } catch (Exception e) {
            e.printStackTrace();
        	ZLog.e(TAG, "get server notification failed:"+e.toString());
        	json = null;
        } finally {
        	if (con != null) con.disconnect();
        }
		return json;
	}
	
	
	/**
	 * 
	 * 日志记录类
	 *
	 */
	public static class LogRecord {
		private static final String FN_APPNAME = "an";
		private static final String FN_APPVERSION = "av";
		private static final String FN_DATATYPE = "dt";
		private static final String FN_DATAITEM = "di";
		private static final String FN_OS = "os";
		
		/**
		 * Each flag turns true only through its typed setter with a non-null value. Putting the
		 * same key through setAttrs does not count.
		 */
		private boolean hasAppname = false;
		private boolean hasAppversion = false;
		private boolean hasDatatype = false;
		private boolean hasDataitem = false;
		private boolean hasOs = false;
		
		private Map<String, String> attrs;
		
		public boolean send(boolean async){
			// All five fields are required; if one is missing, an error is logged and false is
			// returned without any request.
			if (!(hasAppname && hasAppversion && hasDatatype && hasDataitem && hasOs)){
				ZLog.e(TAG, "client log lack of prameters!");
				return false;
			}
			StringBuilder paramlist = new StringBuilder();
			for (Iterator<Map.Entry<String, String>> iter = attrs.entrySet().iterator();iter.hasNext();){
				Map.Entry<String, String> entry = iter.next();
				try {
					// Keys go in as they are and values are URL-encoded as UTF-8, each pair
					// followed by '&'. Because attrs is a HashMap, the pairs may appear in any
					// order.
					paramlist.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(), "utf-8")).append("&");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					return false;
				}
			}
			
			// Dropping the last character removes the trailing '&', so an=App&dt=x& becomes
			// an=App&dt=x. The list is never empty here, since all five pairs exist.
			final String request = LOG_SERVER_URL+"?"+paramlist.substring(0, paramlist.length()-1);
			ZLog.i(TAG, request);
			// Async mode returns true as soon as the thread starts, before the server replies, so
			// the result says nothing about delivery. Sync mode blocks and reports whether a JSON
			// reply was parsed.
			if (async){
				
				new Thread(){
					public void run() {
						JSONObject json = getServerJson(request);
						if (json != null){
							Log.d("server_json_"+request, json.toString());
						}
					};
				}.start();
				
				return true;
			} else {
				JSONObject json = getServerJson(request);
				return json != null;
			}
			
			
		}
		
		public String getAttrValue(String attrName){
			return attrs != null ? attrs.get(attrName): null;
		}
		
		public LogRecord setAttrs(String key, String value) {
			if (attrs == null){
				attrs = new HashMap<String, String>();
			}
			attrs.put(key, value);
			return this;
		}

		public String getAppname() {
			return getAttrValue(FN_APPNAME);
		}

		public LogRecord setAppname(String appname) {
			if (appname != null) {
				hasAppname = true;
				setAttrs(FN_APPNAME, appname);
			}
			return this;
		}

		public String getAppversion() {
			return getAttrValue(FN_APPVERSION);
		}

		public LogRecord setAppversion(String appversion) {
			if (appversion != null) {
				hasAppversion = true;
				setAttrs(FN_APPVERSION, appversion);
			}
			return this;
		}

		/**
		 * 日志类型信息
		 * 
		 */
		public String getDatatype() {
			return getAttrValue(FN_DATATYPE);
		}

		/**
		 * 日志类型信息
		 */
		public LogRecord setDatatype(String datatype) {
			if (datatype != null) {
				hasDatatype = true;
				setAttrs(FN_DATATYPE, datatype);
			}
			return this;
		}

		/**
		 * 日志内容信息
		 * 
		 */
		public String getDataitem() {
			return getAttrValue(FN_DATAITEM);
		}

		/**
		 * 日志内容信息
		 */
		public LogRecord setDataitem(String dataitem) {
			if (dataitem != null) {
				hasDataitem = true;
				setAttrs(FN_DATAITEM, dataitem);
			}
			return this;
		}

		/**
		 * 系统名称
		 * 
		 */
		public String getOs() {
			return getAttrValue(FN_OS);
		}


		protected LogRecord setOs(String os) {
			if (os != null) {
				hasOs = true;
				setAttrs(FN_OS, os);
			}
			return this;
		}
		
	}
}
