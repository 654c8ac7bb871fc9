/*
 * At construction, hands its UrlManager base the category-list address that ConstVars picks.
 */
package com.renletia.child_massage.app.Shopping;

public class CommoditiesUrl extends UrlManager {
	private static final String TAG = "CommoditiesUrl";

	public CommoditiesUrl() {
		setUrl(ConstVars.getCommoditiesJsp());
	}

	@Override
	public String supplement() {
		return null;
	}

}
