/*
 * Holds the three attribute values of one promo entry, fixed at construction.
 */
package com.midevex.fullscreencallerid;

// One app of the promo list that AppXmlParser reads: its name, image URL and store link.
public class PromoApp {

	/**
	 * Each value is null when its attribute was absent from the XML.
	 */
	private final String appName, imgUrl, appUrl;

	public PromoApp(String appName, String imgUrl, String appUrl) {
		this.appName = appName;
		this.imgUrl = imgUrl;
		this.appUrl = appUrl;
	}

	public String getAppName() {
		return appName;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getAppUrl() {
		return appUrl;
	}
}
