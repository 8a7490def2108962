/*
 * One home banner ad: an id and the image address AdPagerAdapter loads.
 */
package com.evrelin.base.vo;

/**
 * 首页广告
 */
public class AdBean {
	private String id;
	private String image;

	public String getId() { return id; }
	public String getImage() { return image; }
}
