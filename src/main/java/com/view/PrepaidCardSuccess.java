/*
 * Shows the result of a recharge-card top-up. It reads the amount from the launching intent and
 * displays its whole-number part. Its two buttons open the balance screen or go back to the card
 * top-up screen.
 */
package com.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dralero.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class PrepaidCardSuccess extends BaseActivity{
	@ViewInject(R.id.money)
	private TextView money;
	@ViewInject(R.id.view_balance)
	private TextView view_balance;
	@ViewInject(R.id.continue_recharge)
	private TextView continue_recharge;
	private String moneys;
	@Override
	protected int setLayoutContent(Bundle savedInstanceStat) {
		return R.layout.prepaid_card_success;
	}
 
	 
	@Override
	protected void initView() {
		super.initView();
		titleName="充值卡充值";
		moneys=getIntent().getStringExtra("money");
		// Keeps only the text before the first dot, so "50.00" shows "50". The "money" extra must
		// be present and must contain a dot, because indexOf returns -1 otherwise.
		money.setText(moneys.substring(0, moneys.indexOf(".")));
	}

	@OnClick({R.id.view_balance, R.id.continue_recharge})
	private void click(View v) {
		switch (v.getId()) {
		case R.id.view_balance:
			startActivity(MyBalance.class);
			break;
		case R.id.continue_recharge:
			startActivity(PrepaidCard.class);
			// Closing here means going back from the top-up screen skips this result page. The
			// balance path keeps this page open.
			finish();
				break;
		default:
			break;
		}
	}

	
 
}
