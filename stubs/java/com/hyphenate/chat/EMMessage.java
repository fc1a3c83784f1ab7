// Stand-in for Hyphenate chat's EMMessage: a text message kept by EMClient.ChatManager.
package com.hyphenate.chat;

public class EMMessage {
	private final String from;
	private final String text;

	EMMessage(String from, String text) {
		this.from = from;
		this.text = text;
	}

	public String getFrom() {
		return from;
	}

	public String getText() {
		return text;
	}
}
