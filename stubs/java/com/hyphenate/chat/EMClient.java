// Stand-in for Hyphenate chat's EMClient: login always succeeds; conversations are kept in memory only.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMClient {
	private static final EMClient INSTANCE = new EMClient();
	private final GroupManager groupManager = new GroupManager();
	private final ChatManager chatManager = new ChatManager();
	private volatile String user;

	public static EMClient getInstance() {
		return INSTANCE;
	}

	/** Answers onSuccess on another thread; the user becomes the sender of sent messages. */
	public void login(String user, String password, EMCallBack callBack) {
		this.user = user;
		new Thread(callBack::onSuccess).start();
	}

	public GroupManager groupManager() {
		return groupManager;
	}

	public ChatManager chatManager() {
		return chatManager;
	}

	public static class GroupManager {
		public void loadAllGroups() {
		}
	}

	/** Conversations by the other user's name, oldest message first. */
	public class ChatManager {
		private final Map<String, List<EMMessage>> conversations = new LinkedHashMap<String, List<EMMessage>>();

		public void loadAllConversations() {
		}

		public synchronized void sendTextMessage(String to, String text) {
			if (!conversations.containsKey(to))
				conversations.put(to, new ArrayList<EMMessage>());
			conversations.get(to).add(new EMMessage(user, text));
		}

		public synchronized List<EMMessage> getConversation(String user) {
			List<EMMessage> l = conversations.get(user);
			return l == null ? new ArrayList<EMMessage>() : new ArrayList<EMMessage>(l);
		}

		public synchronized List<String> getAllConversations() {
			return new ArrayList<String>(conversations.keySet());
		}
	}
}
