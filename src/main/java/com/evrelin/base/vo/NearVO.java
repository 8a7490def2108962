/*
 * Nearby query payload: a list of AcBean entries with no total count.
 */
package com.evrelin.base.vo;

import java.util.List;

public class NearVO {
	private List<AcBean> acData;

	public List<AcBean> getAcData() { return acData; }
}
