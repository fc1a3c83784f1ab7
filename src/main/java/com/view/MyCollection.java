/*
 * Shows one of four collection fragments, chosen by the checked tab in a radio group.
 */
package com.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import com.dralero.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.valrato.MyCollectCosmetologyFragment;
import com.valrato.MyCollectGaoYanZhiFragment;
import com.valrato.MyCollectHairFragment;
import com.valrato.MyCollectManicureFragment;

/**
 * 我的收藏：美发、美甲、美容、高颜值
 */
public class MyCollection extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
	@ViewInject(R.id.collection_tab)
	private RadioGroup collection_tab;
	/**
	 * Fragments are created once per activity and swapped in by tab index, in child order hair,
	 * manicure, cosmetology, gaoyanzhi.
	 */
	private Fragment[] pages = { new MyCollectHairFragment(), new MyCollectManicureFragment(),
			new MyCollectCosmetologyFragment(), new MyCollectGaoYanZhiFragment() };

	@Override
	protected int setLayoutContent(Bundle savedInstanceState) {
		return R.layout.my_collection;
	}

	@Override
	protected void initView() {
		titleName = "我的收藏";
		collection_tab.setOnCheckedChangeListener(this);
		// Setting a listener does not fire for the button already checked, so the first page is
		// shown by hand. The layout must have a checked button, or the id is -1 and no index is
		// found.
		onCheckedChanged(collection_tab, collection_tab.getCheckedRadioButtonId());
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// For example, the second tab gives index 1, so the manicure fragment replaces the
		// container's content.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.collection_container, pages[group.indexOfChild(group.findViewById(checkedId))]).commit();
	}
}
