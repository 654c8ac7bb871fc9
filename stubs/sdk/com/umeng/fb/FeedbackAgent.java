package com.umeng.fb;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Umeng feedback SDK (not available here): the feedback screen is the SDK's own, so this only logs
 * that it was asked for.
 */
public class FeedbackAgent {
	private Context m_Context;

	public FeedbackAgent(Context context) {
		m_Context = context;
	}

	public void startFeedbackActivity() {
		Log.d("FeedbackAgent", "startFeedbackActivity from " + m_Context.getClass().getSimpleName());
	}
}
