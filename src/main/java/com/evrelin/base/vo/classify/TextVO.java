/*
 * Mutable pair of a category id and a group name; its setters let code build one without parsing.
 */
package com.evrelin.base.vo.classify;

/**
 * 筛选项：分类id和所属组名
 */
public class TextVO {
	private String cat_id;
	private String name;

	public String getCat_id() { return cat_id; }
	public void setCat_id(String cat_id) { this.cat_id = cat_id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
}
