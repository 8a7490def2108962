/*
 * Paged activity list: the total count plus one page of AcBean entries.
 */
package com.evrelin.base.vo;

import java.util.List;

public class AcData {
	private int total;
	private List<AcBean> acData;

	public int getTotal() { return total; }
	public List<AcBean> getAcData() { return acData; }
}
