/*
 * Holds constant build switches: the Selector value chosen for appid, plus flags for the ad SDK
 * and logcat.
 */
package com.renletia.child_massage.app.Shopping;

public class SwitchVars {

	public enum Selector{
		Ladies,    //女人宝
		TaoGeBao,  //淘个宝
		MeiTuXiu,  //美图秀
		Nine       //九点
		};

	public static final Selector appid 		  = Selector.TaoGeBao;

	public static final boolean hasADSDK      =  true;   //广告

	public static final boolean enableLogcat  =  false;
}
