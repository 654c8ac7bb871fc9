package com.umeng.socialize.controller;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Umeng share SDK (not available here). There is no share board or platform behind it: openShare
 * logs the content and reports the share to the registered listeners as sent to the first configured platform.
 */
public class UMSocialService {
	private SocializeConfig m_Config = new SocializeConfig();
	private SocializeEntity m_Entity = new SocializeEntity();
	private List<SocializeListeners.SnsPostListener> m_Listeners = new ArrayList<SocializeListeners.SnsPostListener>();
	private String m_Content;
	private UMImage m_Media;

	public SocializeConfig getConfig() {
		return m_Config;
	}

	public SocializeEntity getEntity() {
		return m_Entity;
	}

	public void setShareContent(String content) {
		m_Content = content;
	}

	public void setShareMedia(UMImage media) {
		m_Media = media;
	}

	public void registerListener(SocializeListeners.SnsPostListener listener) {
		if (listener != null && !m_Listeners.contains(listener))
			m_Listeners.add(listener);
	}

	public void unregisterListener(SocializeListeners.SnsPostListener listener) {
		m_Listeners.remove(listener);
	}

	public void openShare(Activity activity, boolean forceShowBoard) {
		Log.d("UMSocialService", "share: " + m_Content + (m_Media != null ? " " + m_Media.getUrl() : ""));
		for (SocializeListeners.SnsPostListener listener : new ArrayList<SocializeListeners.SnsPostListener>(m_Listeners)) {
			listener.onStart();
			listener.onComplete(m_Config.getPlatforms()[0], 200, m_Entity);
		}
	}
}
