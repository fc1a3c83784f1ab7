/*
 * Shows the user agreement layout and only sets the screen title after the base setup.
 */
package com.view;

import android.os.Bundle;

import com.dralero.R;

public class UserAgreement extends BaseActivity {

	@Override
	protected int setLayoutContent(Bundle savedInstanceStat) {
		return R.layout.user_agreement;
	}

	@Override
	protected void initView() {
		super.initView();
		titleName="用户条款";
	}

}
