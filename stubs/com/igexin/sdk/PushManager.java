// Stand-in for the Getui push SDK's entry point (the push service is not served): it keeps the tags
// the app gives it and receives nothing.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

	private static final PushManager INSTANCE = new PushManager();
	private Tag[] tags = new Tag[0];

	public static PushManager getInstance() {
		return INSTANCE;
	}

	public void initialize(Context context) {
	}

	/** Keeps the tags; 0 is the SDK's 'set' answer. */
	public int setTag(Context context, Tag[] tags) {
		this.tags = tags;
		return 0;
	}
}
