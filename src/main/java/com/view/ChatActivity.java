/*
 * Shows the stored conversation with one user as plain text lines and sends new text messages to
 * that user. The user id comes from the intent, and the display name falls back to that id.
 */
package com.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.dralero.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 聊天：与 userId 的会话
 */
public class ChatActivity extends BaseActivity {
	@ViewInject(R.id.chat_list)
	private ListView chat_list;
	@ViewInject(R.id.chat_content)
	private EditText chat_content;
	private ArrayAdapter<String> adapter;
	private String userId;

	@Override
	protected int setLayoutContent(Bundle savedInstanceState) {
		return R.layout.chat_activity;
	}

	@Override
	protected void initView() {
		userId = getIntent().getStringExtra("userId");
		String name = getIntent().getStringExtra("user_names");
		// Without a "user_names" extra, the title shows the raw user id.
		titleName = name == null ? userId : name;
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		// History is loaded once, when the screen is created, so messages that arrive later are
		// not added to the list.
		for (EMMessage message : EMClient.getInstance().chatManager().getConversation(userId)) {
			adapter.add(line(message));
		}
		chat_list.setAdapter(adapter);
	}

	@OnClick(R.id.chat_send)
	private void click(View v) {
		String text = chat_content.getText().toString().trim();
		if ("".equals(text)) {
			return;
		}
		// The message is sent first and then added locally, with no wait for delivery.
		EMClient.getInstance().chatManager().sendTextMessage(userId, text);
		adapter.add("我：" + text);
		chat_content.setText("");
	}

	// 对方的消息标对方的名字，自己发的标“我”
	private String line(EMMessage message) {
		// A message from userId is labelled with titleName; any other sender is labelled as me.
		return (userId.equals(message.getFrom()) ? titleName : "我") + "：" + message.getText();
	}
}
