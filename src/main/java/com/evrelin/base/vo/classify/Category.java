/*
 * Holds five CategoryBean groups (areas, types, prices, ages, times) behind plain getters and
 * setters, with no validation, so each group stays null until its setter is called.
 */
package com.evrelin.base.vo.classify;

/**
 * 二级分类信息（区域/类型/价格）
 * 
 */
public class Category {
	
	/**
	 * Each field is set independently, and a setter stores the given reference as it is.
	 */
	private CategoryBean areas;  //区域
	private CategoryBean types;  //类型
	private CategoryBean prices; //价格
	private CategoryBean ages; //适合的年龄段
	private CategoryBean times;

	public CategoryBean getAreas() {
		return areas;
	}

	public void setAreas(CategoryBean areas) {
		this.areas = areas;
	}

	public CategoryBean getTypes() {
		return types;
	}

	public void setTypes(CategoryBean types) {
		this.types = types;
	}

	public CategoryBean getPrices() {
		return prices;
	}

	public void setPrices(CategoryBean prices) {
		this.prices = prices;
	}

	public CategoryBean getAges() {
		return ages;
	}

	public void setAges(CategoryBean ages) {
		this.ages = ages;
	}

	public CategoryBean getTimes() {
		return times;
	}

	public void setTimes(CategoryBean times) {
		this.times = times;
	}
	
}
