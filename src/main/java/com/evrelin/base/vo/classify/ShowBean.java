/*
 * One category option: a cat_id and its display name cat_name.
 */
package com.evrelin.base.vo.classify;

public class ShowBean {
	private String cat_id;
	private String cat_name;

	public String getCat_id() { return cat_id; }
	public String getCat_name() { return cat_name; }
}
