/*
 * Builds the URL for one shop request. Subclasses supply their own parameters through
 * supplement(). The base address and the four device fields must be set before createUrl, which
 * encodes each field as UTF-8 and appends them in a fixed order.
 */
package com.renletia.child_massage.app.Shopping;

import java.net.URL;
import java.net.URLEncoder;

/**
 * A shop request: the base URL with the app name, hardware, OS and version as query parameters,
 * then what supplement() adds when it is not null.
 */
public abstract class UrlManager {
	private String url;
	private String appName;
	private String hardware;
	private String os;
	private String version;

	public void setUrl(String url) {
		this.url = url;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setHardware(String hardware) {
		this.hardware = hardware;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * The parameters this request adds, each starting with "&", or null.
	 */
	public abstract String supplement();

	/**
	 * Null when the address cannot be built.
	 */
	public URL createUrl() {
		// Any failure, including an unset base URL or a malformed result, lands in the catch and
		// gives null.
		try {
			StringBuilder sb = new StringBuilder(url);
			// Prefixing "" makes a field that was never set go out as the text null instead of
			// throwing. For a base of base, appName A and the rest unset, the result starts
			// base?appname=A&hardware=null.
			sb.append("?appname=").append(URLEncoder.encode("" + appName, "UTF-8"));
			sb.append("&hardware=").append(URLEncoder.encode("" + hardware, "UTF-8"));
			sb.append("&os=").append(URLEncoder.encode("" + os, "UTF-8"));
			sb.append("&version=").append(URLEncoder.encode("" + version, "UTF-8"));
			// supplement() is called twice, so it must give the same value both times.
			if (supplement() != null) {
				sb.append(supplement());
			}
			return new URL(sb.toString());
		} catch (Exception e) {
			ZLog.e("UrlManager", "bad url", e);
			return null;
		}
	}
}
