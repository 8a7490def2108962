/*
 * Supplies only the title to PlainActivity, which provides all the screen's behaviour.
 */
package com.evrelin.client.other;

public class SearchActivity extends PlainActivity {
	public SearchActivity() {
		super("搜索");
	}
}
