/*
 * Profile of a user as parsed from login and registration replies; AppData.vo is the static slot
 * for the current one. uid has no setter, so it only changes through parsing. The other fields
 * have setters, so screens can edit a profile object in place.
 */
package com.evrelin.base.vo;

/**
 * 登录用户信息
 */
public class LoginVO {
	private String uid;
	private String name;
	private String user_img;
	private String sex;
	private String birthday;
	private String bb_sex;
	private String bb_birthday;
	private String tel;

	public String getUid() { return uid; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getUser_img() { return user_img; }
	public void setUser_img(String user_img) { this.user_img = user_img; }
	public String getSex() { return sex; }
	public void setSex(String sex) { this.sex = sex; }
	public String getBirthday() { return birthday; }
	public void setBirthday(String birthday) { this.birthday = birthday; }
	public String getBb_sex() { return bb_sex; }
	public void setBb_sex(String bb_sex) { this.bb_sex = bb_sex; }
	public String getBb_birthday() { return bb_birthday; }
	public void setBb_birthday(String bb_birthday) { this.bb_birthday = bb_birthday; }
	public String getTel() { return tel; }
	public void setTel(String tel) { this.tel = tel; }
}
