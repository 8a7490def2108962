/*
 * One home topic entry: an id, a title and the image that HomeRcAdapter displays.
 */
package com.evrelin.base.vo;

/**
 * 首页专题
 */
public class RcBean {
	private String id;
	private String title;
	private String image;

	public String getId() { return id; }
	public String getTitle() { return title; }
	public String getImage() { return image; }
}
