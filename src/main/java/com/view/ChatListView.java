/*
 * Lists all chat conversations and opens ChatActivity for the tapped one.
 */
package com.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dralero.R;
import com.hyphenate.chat.EMClient;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 我的消息：会话列表
 */
public class ChatListView extends BaseActivity {
	@ViewInject(R.id.chat_list)
	private ListView chat_list;
	/**
	 * Kept as a field so a tapped position maps back to the same list the adapter shows.
	 */
	private List<String> users;

	@Override
	protected int setLayoutContent(Bundle savedInstanceState) {
		return R.layout.chat_list;
	}

	@Override
	protected void initView() {
		titleName = "我的消息";
		chat_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ChatListView.this, ChatActivity.class);
				intent.putExtra("userId", users.get(position));
				// The same value is passed as the name, so the chat title shows the conversation
				// id.
				intent.putExtra("user_names", users.get(position));
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on each resume, so conversations started elsewhere appear when the user
		// returns.
		users = EMClient.getInstance().chatManager().getAllConversations();
		chat_list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, users));
	}
}
