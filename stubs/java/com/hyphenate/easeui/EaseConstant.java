// Stand-in for Hyphenate EaseUI's EaseConstant: the chat screen's intent extra for the other user.
package com.hyphenate.easeui;

public class EaseConstant {
	public static final String EXTRA_USER_ID = "userId";
}
