/*
 * Home page holding a child fragment picked from a 2 x 4 table: works or shops, times hair,
 * manicure, cosmetology or gaoyanzhi. Both radio groups share one listener that updates a row or
 * column index and swaps the child page. The first page is shown only once the host activity
 * exists. Buttons open the messages and stylist screens.
 */
package com.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.dralero.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.valrato.PCosmetologyFragment;
import com.valrato.PGaoYanZhiFragment;
import com.valrato.PHairFragment;
import com.valrato.PManicureFragment;
import com.valrato.SCosmetologyFragment;
import com.valrato.SGaoYanZhiFragment;
import com.valrato.SHairFragment;
import com.valrato.SManicureFragment;

/**
 * 首页：作品 / 店铺，各分美发、美甲、美容、高颜值；找技师和消息的入口
 */
public class HomeFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {
	@ViewInject(R.id.home_kind)
	private RadioGroup home_kind;
	@ViewInject(R.id.home_category)
	private RadioGroup home_category;
	// [0] 作品 [1] 店铺
	private Fragment[][] pages = {
			{ new PHairFragment(), new PManicureFragment(), new PCosmetologyFragment(), new PGaoYanZhiFragment() },
			{ new SHairFragment(), new SManicureFragment(), new SCosmetologyFragment(), new SGaoYanZhiFragment() } };
	/**
	 * Both start at 0, so the first page shown is works / hair.
	 */
	private int kind, category;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.home_fragment, container, false);
		ViewUtils.inject(this, view);
		home_kind.setOnCheckedChangeListener(this);
		home_category.setOnCheckedChangeListener(this);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 子页面从 activity 里取搜索按钮 tv_right，本页面的布局进入 activity 后才能加入
		showPage();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// One listener serves both groups, so the group reference decides which index changes.
		if (group == home_kind) {
			kind = checkedId == R.id.home_shops ? 1 : 0;
		} else {
			// The index comes from the checked button's position among the group's children. For
			// example, the third child gives category 2, which picks the cosmetology page of the
			// current row.
			category = group.indexOfChild(group.findViewById(checkedId));
		}
		showPage();
	}

	// 换上选中的页面：它最后设置 tv_right 的点击；页面加入后再让它重新加载列表
	private void showPage() {
		final Fragment page = pages[kind][category];
		FragmentManager fm = getChildFragmentManager();
		fm.beginTransaction().replace(R.id.home_container, page).commit();
		// Runs the replace at once, so the page is attached before the posted call below.
		fm.executePendingTransactions();
		// Posting puts the hint after the current pass of the main loop, once the page's view
		// setup has run.
		getView().post(new Runnable() {
			@Override
			public void run() {
				page.setUserVisibleHint(true);
			}
		});
	}

	@OnClick({ R.id.home_messages, R.id.home_hair_stylist, R.id.home_manicure_stylist, R.id.home_cosmetology_stylist,
			R.id.home_gaoyanzhi_stylist })
	private void click(View v) {
		switch (v.getId()) {
		case R.id.home_messages:
			startActivity(Messages.class);
			break;
		case R.id.home_hair_stylist:
			startActivity(HairStylist.class);
			break;
		case R.id.home_manicure_stylist:
			startActivity(ManicureStylist.class);
			break;
		case R.id.home_cosmetology_stylist:
			startActivity(CosmetologyStylist.class);
			break;
		case R.id.home_gaoyanzhi_stylist:
			startActivity(GaoYanZhiStylist.class);
			break;
		}
	}

	/**
	 * Wraps the class in an Intent for the host activity; this is a local overload, not
	 * BaseActivity's helper.
	 */
	private void startActivity(Class<?> cls) {
		startActivity(new Intent(getActivity(), cls));
	}
}
