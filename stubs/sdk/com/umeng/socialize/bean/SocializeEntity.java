package com.umeng.socialize.bean;

/** Stand-in for the Umeng share SDK (not available here): the shared item, tagged by the app. */
public class SocializeEntity {
	public String mCustomID;
}
