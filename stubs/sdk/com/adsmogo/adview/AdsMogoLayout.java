package com.adsmogo.adview;

import android.app.Activity;
import android.widget.LinearLayout;

import com.adsmogo.controller.listener.AdsMogoListener;

/**
 * Stand-in for the AdsMogo ad banner (not available here): an empty view that keeps its listener and its enabled
 * state; no ad is ever fetched or shown.
 */
public class AdsMogoLayout extends LinearLayout {
	private AdsMogoListener m_Listener;
	private boolean m_Enabled = true;

	public AdsMogoLayout(Activity activity, String appId) {
		super(activity);
	}

	public void setAdsMogoListener(AdsMogoListener listener) {
		m_Listener = listener;
	}

	public void setADEnable(boolean enable) {
		m_Enabled = enable;
	}

	public static void clear() {
	}

	public void clearThread() {
	}
}
