/*
 * Holds string constants for message attributes, special list item names, account events and
 * action names. Because the class extends EaseConstant, both the inherited constants and these can
 * be reached through Constantz.
 */
package com.sydedex;

import com.hyphenate.easeui.EaseConstant;

public class Constantz extends EaseConstant {

	public final static String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";

	public final static String NEW_FRIENDS_USERNAME = "item_new_friends";
	public final static String GROUP_USERNAME = "item_groups";
	public final static String CHAT_ROOM = "item_chatroom";
	public final static String CHAT_ROBOT = "item_robots";

	public final static String ACCOUNT_REMOVED = "account_removed";
	public final static String ACCOUNT_CONFLICT = "conflict";
	public static final String ACTION_CONTACT_CHANAGED = "action_contact_changed";
	public static final String ACTION_GROUP_CHANAGED = "action_group_changed";
}
