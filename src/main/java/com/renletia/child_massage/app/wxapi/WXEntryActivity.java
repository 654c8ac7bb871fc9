/*
 * Empty subclass that takes all of its behavior unchanged from the social SDK's
 * WXCallbackActivity.
 */
package com.renletia.child_massage.app.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity 
{
	
}
