/*
 * A plain title-bar screen with a fixed city-selection title and no other content.
 */
package com.evrelin.client.other;

public class CityActivity extends PlainActivity {
	public CityActivity() {
		super("选择城市");
	}
}
