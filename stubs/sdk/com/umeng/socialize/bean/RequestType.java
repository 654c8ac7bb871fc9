package com.umeng.socialize.bean;

/** Stand-in for the Umeng share SDK (not available here): the kind of controller asked for. */
public enum RequestType {
	SOCIAL
}
