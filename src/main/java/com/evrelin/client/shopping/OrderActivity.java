/*
 * Supplies only the title to PlainActivity, which provides all the screen's behaviour.
 */
package com.evrelin.client.shopping;

import com.evrelin.client.other.PlainActivity;

public class OrderActivity extends PlainActivity {
	public OrderActivity() {
		super("我的订单");
	}
}
