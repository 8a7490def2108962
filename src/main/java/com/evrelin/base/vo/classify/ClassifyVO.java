/*
 * Classified listing payload: a total count, one page of AcBean entries and a category field, all
 * filled from the success object.
 */
package com.evrelin.base.vo.classify;

import com.evrelin.base.vo.AcBean;

import java.util.List;

public class ClassifyVO {
	private int total;
	private List<AcBean> acData;
	private Category category;

	public int getTotal() { return total; }
	public List<AcBean> getAcData() { return acData; }
	public Category getCategory() { return category; }
}
