/*
 * Plain holder for one more-apps entry, whose four text fields stay null until set and are
 * returned unchanged.
 */
package com.renletia.child_massage.app.Util;

/**
 * One app of the more-apps list, as MyHandler reads it.
 */
public class AppData {
	/**
	 * Kept as received; neither the link nor img is checked here.
	 */
	private String name;
	private String description;
	private String img;
	private String link;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
