package com.renletia.child_massage.app.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.renletia.child_massage.app.R;

public class Activity_MoreApp extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_moreapp);
	}
}
