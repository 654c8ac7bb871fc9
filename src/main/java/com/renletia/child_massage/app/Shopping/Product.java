/*
 * Plain holder for one product. Text fields are kept as the strings they were given and stay null
 * until set. like and hate are ints that start at 0, and the getters return exactly what the
 * setters stored.
 */
package com.renletia.child_massage.app.Shopping;

/**
 * One product of a category page or of the favourites.
 */
public class Product {
	private String id;
	private String title;
	private String productUrl;
	private String imageUrl;
	/**
	 * Kept as text, so no rounding or number parsing happens here.
	 */
	private String price;
	private String shopUrl;
	private String source;
	private String commissionRate;
	private String special;
	/**
	 * Unlike the other fields these are ints, so an unset product reads 0 rather than null.
	 */
	private int like;
	private int hate;
	private String publishTime;
	/**
	 * A string, not a boolean, so whatever value the source sends is kept as it is.
	 */
	private String goodFlag;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getProductUrl() {
		return productUrl;
	}

	public void setProductUrl(String productUrl) {
		this.productUrl = productUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getShopUrl() {
		return shopUrl;
	}

	public void setShopUrl(String shopUrl) {
		this.shopUrl = shopUrl;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getCommissionRate() {
		return commissionRate;
	}

	public void setCommissionRate(String commissionRate) {
		this.commissionRate = commissionRate;
	}

	public String getSpecial() {
		return special;
	}

	public void setSpecial(String special) {
		this.special = special;
	}

	public int getLike() {
		return like;
	}

	public void setLike(int like) {
		this.like = like;
	}

	public int getHate() {
		return hate;
	}

	public void setHate(int hate) {
		this.hate = hate;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public String getGoodFlag() {
		return goodFlag;
	}

	public void setGoodFlag(String goodFlag) {
		this.goodFlag = goodFlag;
	}
}
