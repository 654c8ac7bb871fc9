/*
 * Picks server addresses from the build's SwitchVars.appid. getShareUrl maps each selector to a
 * share-link prefix, and the jsp getters index two-entry arrays through getUrlIndex.
 */
package com.renletia.child_massage.app.Shopping;

public class ConstVars {
	public static final String LoginUrl="https://login.m.taobao.com";
	/* 分享链接字典 */
	public static final String SHARE_URL_Ladies = "http://shopping.example/SH/i/";
	public static final String SHARE_URL_MeituXiu = "http://shopping.example/MT/i/";
	public static final String SHARE_URL_TaoGeBao = "http://shopping.example/TGB/i/";
	public static String getShareUrl(){
		String url = null;
		switch(SwitchVars.appid){
		case Ladies:
			url = SHARE_URL_Ladies ;
			break;
		case MeiTuXiu:
			url = SHARE_URL_MeituXiu;
			break;
		case TaoGeBao:
			url = SHARE_URL_TaoGeBao;
			break;		
		// Any other selector, including Nine, falls back to the TaoGeBao prefix.
		default:
			url = SHARE_URL_TaoGeBao;
			break;		
		}
		
		return url;
	}
	
	/* 访问服务器 jsp 集合*/
	private static final String[] HATE_JSP = {
		"http://shopping.example/goFashion/childmassage/hate.jsp",
		"http://shopping.example/goFashion/childmassage/hate.jsp"
	};
	/**
	 * As with HATE_JSP above, both entries of each jsp array are currently equal, so either index
	 * gives the same address. Editing one entry changes only the apps mapped to that index.
	 */
	private static final String[] LIKE_JSP = {
		"http://shopping.example/goFashion/childmassage/like.jsp",
		"http://shopping.example/goFashion/childmassage/like.jsp"
	};
	private static final String[] PRODUCT_JSP = {
		"http://shopping.example/goFashion/childmassage/getGoods.jsp",
		"http://shopping.example/goFashion/childmassage/getGoods.jsp"
	};
	private static final String[] COMMODITIES_JSP = {
		"http://shopping.example/goFashion/childmassage/getCategory.jsp",
		"http://shopping.example/goFashion/childmassage/getCategory.jsp"
	};
	
	/**
	 * Ladies and MeiTuXiu give index 0, TaoGeBao and Nine give 1, and any other appid gives -1.
	 * The four jsp getters therefore need appid to be one of those four selectors.
	 */
	private static int getUrlIndex(){
		int index = -1;
		if(SwitchVars.appid == SwitchVars.Selector.Ladies
				|| SwitchVars.appid == SwitchVars.Selector.MeiTuXiu ){
			index = 0;
		}else if(SwitchVars.appid == SwitchVars.Selector.TaoGeBao
				|| SwitchVars.appid == SwitchVars.Selector.Nine){
			index = 1;
		}
		return index;
	}
	
	public static String getHateJsp(){
		return HATE_JSP[getUrlIndex()];
	}
	
	public static String getLikeJsp(){
		return  LIKE_JSP[getUrlIndex()];
	}
	
	public static String getProductJsp(){
		return  PRODUCT_JSP[getUrlIndex()];
	}
	
	public static String getCommoditiesJsp(){
		return  COMMODITIES_JSP[getUrlIndex()];
	}
}
