/*
 * Displays one message's title and body from the TITLES and CONTENTS extras that Messages puts on
 * its Intent; an extra equal to the empty string leaves that view unchanged.
 */
package com.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dralero.R;
import com.lidroid.xutils.view.annotation.ViewInject;

public class MessagesDatas extends BaseActivity {
	@ViewInject(R.id.titled)
	private TextView titled;
	@ViewInject(R.id.content)
	private TextView content;
	private String CONTENTS,TITLER;
	@Override
	protected int setLayoutContent(Bundle savedInstanceStat) {
		return R.layout.messages_data;
	}
	@Override
	protected void initView() {
		super.initView();
		titleName="消息详情";
		Intent intent = getIntent();
		TITLER = intent.getStringExtra("TITLES");
		CONTENTS = intent.getStringExtra("CONTENTS");
		if (!"".equals(TITLER)) {
			titled.setText(TITLER);
		}
		if (!"".equals(CONTENTS)){
			content.setText(CONTENTS);
		}
	}
}
