/*
 * Builds request URLs for commodity lists, product pages and like or hate actions, and sends them
 * through one CommoditiesNetLoder. For the two list requests, it parses the returned stream with a
 * parse adapter. Every request first gets the same app name, hardware, OS and version fields from
 * AppInfo, then its own parameters, which each URL subclass appends in supplement.
 */
package com.renletia.child_massage.app.Shopping;

import java.util.List;

public class DataManager {
	
	private CommoditiesNetLoder netLoder;
	
	private ProductPaseAdapter prodAdapter;
	private CommoditiesPaseAdapter commAdapter;

	
	private ProductUrl proUrl;
	private CommoditiesUrl comUrl;
	private LikeUrl likeUrl;
	private HateUrl hateUrl;
	

	
	private AppInfo appInfo;
	
	 private static final String TAG = "DataManager";
	
	/**
	 * Product parsing uses the adapter the caller passes in, while commodity parsing uses one
	 * created here.
	 */
	public DataManager(ProductPaseAdapter adapter) {
		
		netLoder = new CommoditiesNetLoder();
		
		commAdapter = new CommoditiesPaseAdapter();
		prodAdapter = adapter;
		
		comUrl = new CommoditiesUrl();
		
		proUrl = new ProductUrl();
		likeUrl = new LikeUrl(); 
		hateUrl = new HateUrl();
		
		appInfo = AppInfo.getInstance();
	}
	
	public List<Commodities> obtainDataFromNet() {
		
		
		
		comUrl.setAppName(appInfo.getAppNameEn());
		comUrl.setHardware("Android");
		comUrl.setOs("android");
		comUrl.setVersion(appInfo.getAppVersionName());
		
		return commAdapter.onClassPase(netLoder.streamLoad(comUrl.createUrl()));
	}
	
	/**
	 * One ProductUrl instance is reused, so every call overwrites timestamp, page and category
	 * before building the URL.
	 */
	public List<Product> obtainProductFromNet(String timeStamp, int page, int category) {
		
		proUrl.setAppName(appInfo.getAppNameEn());
		proUrl.setHardware("Android");
		proUrl.setOs("android");
		proUrl.setVersion(appInfo.getAppVersionName());
		proUrl.setTimeStamp(timeStamp);
		proUrl.setPage(page);
		proUrl.setCategory(category);
		
		return prodAdapter.onClassPase(netLoder.streamLoad(proUrl.createUrl()));
	}
	
	/**
	 * The response stream is discarded, so nothing reports whether the server accepted the like;
	 * sendHate behaves the same way.
	 */
	public void sendLike(String id) {
		likeUrl.setAppName(appInfo.getAppNameEn());
		likeUrl.setHardware("Android");
		likeUrl.setOs("android");
		likeUrl.setVersion(appInfo.getAppVersionName());
		likeUrl.setId(id);
		netLoder.streamLoad(likeUrl.createUrl());
	}
	
	public void sendHate(String id) {
		hateUrl.setAppName(appInfo.getAppNameEn());
		hateUrl.setHardware("Android");
		hateUrl.setOs("android");
		hateUrl.setVersion(appInfo.getAppVersionName());
		hateUrl.setId(id);
		netLoder.streamLoad(hateUrl.createUrl());
	}
	
	public class ProductUrl extends UrlManager {
		
		private String timeStamp;
		private int page;
		private int category;
		
		
		public ProductUrl () {
			this.setUrl(ConstVars.getProductJsp());
		}
		
		public String getTimeStamp() {
			return timeStamp;
		}



		public void setTimeStamp(String timeStamp) {
			this.timeStamp = timeStamp;
		}



		public int getPage() {
			return page;
		}



		public void setPage(int page) {
			this.page = page;
		}



		public int getCategory() {
			return category;
		}



		public void setCategory(int category) {
			this.category = category;
		}

		
		
		
		/**
		 * For timestamp "123", page 2 and category 5, this appends
		 * "&timestamp=123&page=2&category=5". A timestamp that was never set is appended as the
		 * text "null".
		 */
		@Override
		public String supplement() {
			
			return "&timestamp=" + getTimeStamp() + "&page=" + getPage()+"&category="+getCategory();
		}
		
	}
	
	public class LikeUrl extends UrlManager {
		
		public LikeUrl() {
			this.setUrl(ConstVars.getLikeJsp());
		}
		
		private String id;

		 
		public void setId(String id) {
			this.id = id;
		}



		/**
		 * Appends only the id given to setId; if none was set, the result is "&id=null".
		 */
		@Override
		public String supplement() {
			return "&id=" + id;
		}
		
	}
	
	public class HateUrl extends UrlManager {
		
		public HateUrl() {
			this.setUrl(ConstVars.getHateJsp());
		}
		
		private String id;

		 
		public void setId(String id) {
			this.id = id;
		}



		@Override
		public String supplement() {
			return "&id=" + id;
		}
		
	}
	
	
	
}
