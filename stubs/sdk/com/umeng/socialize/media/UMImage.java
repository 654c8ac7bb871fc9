package com.umeng.socialize.media;

import android.content.Context;

/** Stand-in for the Umeng share SDK (not available here): an image attached to a share, by URL. */
public class UMImage {
	private String m_Url;

	public UMImage(Context context, String url) {
		m_Url = url;
	}

	public String getUrl() {
		return m_Url;
	}
}
