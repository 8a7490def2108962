/*
 * Reuses AcDetailsActivity unchanged except for the request class and the path used in share
 * links.
 */
package com.evrelin.client.other;

import com.evrelin.client.other.manager.ContentDetailsManager;

public class ContentDetailsActivity extends AcDetailsActivity {
	public ContentDetailsActivity() {
		super(ContentDetailsManager.class, ContentDetailsManager.PATH);
	}
}
