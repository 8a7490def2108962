/*
 * Home screen payload with banner ads, activity entries and topic entries in separate lists; Gson
 * leaves a list null when its key is absent.
 */
package com.evrelin.base.vo;

import java.util.List;

public class HomeData {
	private List<AdBean> adData;
	private List<AcBean> acData;
	private List<RcBean> rcData;

	public List<AdBean> getAdData() { return adData; }
	public List<AcBean> getAcData() { return acData; }
	public List<RcBean> getRcData() { return rcData; }
}
