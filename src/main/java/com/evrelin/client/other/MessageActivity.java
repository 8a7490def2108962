/*
 * A plain title-bar screen with a fixed messages title and no other content.
 */
package com.evrelin.client.other;

public class MessageActivity extends PlainActivity {
	public MessageActivity() {
		super("我的消息");
	}
}
