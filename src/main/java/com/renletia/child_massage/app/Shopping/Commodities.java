/*
 * Plain holder for one shop category. Every field is kept as the string it was given, and a field
 * that is never set stays null.
 */
package com.renletia.child_massage.app.Shopping;

/**
 * One shop category, as CommoditiesPaseAdapter reads it.
 */
public class Commodities {
	/**
	 * The category id as text, not a number, so it is passed on exactly as received.
	 */
	private String id;
	private String name;
	private String enabled;
	private String badgeId;
	private String badgeText;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setEnabled(String enabled) {
		this.enabled = enabled;
	}

	public void setBadgeId(String badgeId) {
		this.badgeId = badgeId;
	}

	public void setBadgeText(String badgeText) {
		this.badgeText = badgeText;
	}
}
