/*
 * Abstract base for fragments. onAttach keeps the host as a FragmentActivity, and onCreate keeps
 * this fragment's child fragment manager. onCreateView inflates the layout id that a subclass
 * returns and lets xUtils inject annotated views into the subclass. replaceFragment and
 * removeFragment each build and commit one transaction on that child manager, so they need
 * onCreate to have run first, and they act on fragments nested inside this one rather than on the
 * activity's own fragments.
 */
package com.valrato;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;

/**
 * base fragment类. 提供类名, 移除和替换fragment的方法；
 * 
 */
public abstract class BaseFragment extends Fragment {

	/** 控制fragment的fragment管理类 */
	protected FragmentManager mFragmentManager;
	/** 嵌套此fragment的activity */
	protected FragmentActivity mActivity;
	private View view;

	/**
	 * Called on each onCreateView and must return a layout resource id that the inflater can
	 * resolve.
	 */
	protected abstract int setLayoutContent();// 布局内容

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the framework adds the returned view to the container
		// itself.
		view = inflater.inflate(setLayoutContent(), container, false);
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The child manager holds fragments nested in this one, so the layoutId given to
		// replaceFragment must be a container inside this fragment's view.
		mFragmentManager = getChildFragmentManager();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host is a plain Activity rather than a
		// FragmentActivity.
		mActivity = (FragmentActivity) activity;
	}

	/**
	 * 获得此fragment的名字
	 * 
	 * @return 当前fragment的tag;
	 */
	public abstract String getName();

	/**
	 * 替换fragment(把fragment加入到布局中,并移除旧的,可选加入到返回栈中);
	 * 
	 * @param layoutId
	 *            布局id
	 * @param fragment
	 *            要加入到布局id上的fragment
	 * @param addToBackStack
	 *            是否加入到返回栈;
	 */
	protected void replaceFragment(int layoutId, Fragment fragment,
			boolean addToBackStack) {
		FragmentTransaction fragmentTransaction = mFragmentManager
				.beginTransaction();
		fragmentTransaction.replace(layoutId, fragment);
		if (addToBackStack) {
			// A null name puts the transaction on the back stack unnamed, so pressing back
			// reverses the replace.
			fragmentTransaction.addToBackStack(null);
		}
		// commit schedules the transaction instead of running it at once, and it throws
		// IllegalStateException if the fragment's state has already been saved.
		fragmentTransaction.commit();
	}

	/**
	 * 移除fragment;
	 * 
	 * @param fragment
	 *            要移除的fragment;
	 */
	protected void removeFragment(Fragment fragment) {
		FragmentTransaction fragmentTransaction = mFragmentManager
				.beginTransaction();
		fragmentTransaction.remove(fragment);
		fragmentTransaction.commit();
	}

}
