/*
 * Wraps the show list of category options, each a ShowBean id and name.
 */
package com.evrelin.base.vo.classify;

import java.util.List;

public class CategoryBean {
	private List<ShowBean> show;

	public List<ShowBean> getShow() { return show; }
}
