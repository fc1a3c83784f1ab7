/*
 * Settings menu that opens the change-password and feedback screens or logs the user out; the
 * customer-service and cache rows take no action on tap.
 */
package com.view;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralero.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.utils.SPUtil;

/**
 * 设置
 */
public class SetUp extends BaseActivity {
	@ViewInject(R.id.change_password)
	private TextView change_password;// 修改密码
	@ViewInject(R.id.cache)
	private TextView cache;//清除缓存
	@ViewInject(R.id.contact_customer_service)
	private RelativeLayout contact_customer_service;//联系客服
	@ViewInject(R.id.number)
	private TextView number;//客服号码
	@ViewInject(R.id.feedback)
	private TextView feedback;//意见反馈
	@ViewInject(R.id.exit_login)
	private TextView exit_login;//退出账号

	@Override
	protected int setLayoutContent(Bundle savedInstanceStat) {
		return R.layout.set_up;
	}

	@Override
	protected void initView() {
		titleName = "设置";
	}

	@OnClick({ R.id.change_password, R.id.contact_customer_service,
			R.id.cache, R.id.feedback, R.id.exit_login })
	private void click(View v) {
		switch (v.getId()) {
		case R.id.change_password:// 修改密码
			startActivity(ChangePassword.class);
			break;
		// Listed in @OnClick, but these cases do nothing, so taps are consumed with no effect.
		case R.id.contact_customer_service:// 联系客服
			break;
		case R.id.cache:// 清除缓存
			break;
		case R.id.feedback:// 意见反馈
			startActivity(UserFeedback.class);
			break;
		case R.id.exit_login:// 退出账号
			// Logout blanks seven stored login keys with empty strings rather than removing them,
			// then opens Main and finishes this screen so Back does not return to it.
			SPUtil.putString(mContext, "PHONE", "");
			SPUtil.putString(mContext, "PASSWORD", "");
			SPUtil.putString(mContext, "UID", "");
			SPUtil.putString(mContext, "Userid","");
			SPUtil.putString(mContext, "Techid", "");
			SPUtil.putString(mContext, "Shopid", "");
			SPUtil.putString(mContext, "Alias", "");
			startActivity(Main.class);
			finish();
			break;
		default:
			break;
		}
	}
}
