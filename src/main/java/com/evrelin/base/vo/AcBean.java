/*
 * Holds one activity or content entry from a server reply. Every field except distance has only a
 * getter, so values arrive when Gson parses a reply such as AcResult, HomeResult or NearResult
 * into its classes.
 */
package com.evrelin.base.vo;

/**
 * 活动/内容条目
 */
public class AcBean {
	private String id;
	private String type;
	private String title;
	private String image;
	private String address;
	/**
	 * Coordinates stay strings here; HomeAcAdapter parses both with Double.parseDouble, so a null
	 * or non-numeric value throws there.
	 */
	private String lat;
	private String lng;
	private String price;
	/**
	 * Underscored names match the JSON keys as written, since Gson maps keys to field names by
	 * default.
	 */
	private String old_price;
	private String counts;
	private String startTime;
	private String endTime;
	private String timedesc;
	private String content;
	/**
	 * Stays 0 when the reply has no distance key; setDistance is the only setter in this class.
	 */
	private double distance;

	public String getId() { return id; }
	public String getType() { return type; }
	public String getTitle() { return title; }
	public String getImage() { return image; }
	public String getAddress() { return address; }
	public String getLat() { return lat; }
	public String getLng() { return lng; }
	public String getPrice() { return price; }
	public String getOld_price() { return old_price; }
	public String getCounts() { return counts; }
	public String getStartTime() { return startTime; }
	public String getEndTime() { return endTime; }
	public String getTimedesc() { return timedesc; }
	public String getContent() { return content; }
	public double getDistance() { return distance; }
	public void setDistance(double distance) { this.distance = distance; }
}
