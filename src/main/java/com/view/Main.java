/*
 * Hosts the four main tabs as fragments switched by a RadioGroup, and allows tabs other than the
 * first only when SPUtil reports a login. On creation it opens the local message database, asks
 * UmengUpdateAgent to check for updates, registers a JPush alias if none is stored yet, and copies
 * a bundled share image to external storage. The JPush alias flow is the same handler-and-callback
 * pair used by Login, with a 60 second retry on code 6002. Back needs two presses to close, and
 * the static back method lets other classes finish the most recently created instance.
 */
package com.view;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.dralero.R;
import com.example.jpushdemo.ExampleUtil;
import com.umeng.update.UmengUpdateAgent;
import com.utils.MySQLiteOpenHelper;
import com.utils.SPUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Set;

/**
 * 主界面，使用fragment 实现4个模块界面，有：推荐，订单 雇佣，我
 */
public class Main extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {
	private RadioGroup mainTab;
	public static boolean isForeground = false;
	private MySQLiteOpenHelper sqlHelper;
	private String TAG = "Main";
	/**
	 * Holds the most recently created instance so the static back method can finish it.
	 */
	private static FragmentActivity context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before content is set, so it comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题栏
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		context = this;
		// Opens the database file Messagesx.db at schema version 2; getWritableDatabase makes the
		// helper create or upgrade the file now rather than on first use.
		sqlHelper = new MySQLiteOpenHelper(context, "Messagesx.db", null, 2);
		sqlHelper.getWritableDatabase();
		UmengUpdateAgent.update(getApplicationContext());
		initPager();
		if("".equals(SPUtil.getString(getApplication(),"Alias")))
		{
			setAlias();
		}
		// The raw image is copied to share.jpg on external storage on every creation, replacing
		// any earlier copy.
		InputStream pictrue = getResources().openRawResource(R.drawable.sharew);
		writeStreamToSDCard(pictrue);
	}

	private void initPager() {
		mainTab = (RadioGroup) findViewById(R.id.main_tab);
		mainTab.setOnCheckedChangeListener(this);
		mTabs = new Button[4];
		mTabs[0] = (RadioButton) findViewById(R.id.homepage);// 家庭
		mTabs[1] = (RadioButton) findViewById(R.id.order);// 订单
		mTabs[2] = (RadioButton) findViewById(R.id.hired);// 雇佣
		mTabs[3] = (RadioButton) findViewById(R.id.my);// 我的
		// 选择第一个tab
		mTabs[0].setSelected(true);
		HomeFragment recommendedFragment = new HomeFragment();
		OrderFragment orderFragment = new OrderFragment();
		HiredFragment hiredFragment = new HiredFragment();
		MyFragment meFragment = new MyFragment();
		fragments = new Fragment[] { recommendedFragment, orderFragment, hiredFragment, meFragment };

		// Only the home and order fragments are added at start; the hired and my fragments are
		// added the first time their tab is chosen in onCheckedChanged.
		getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, recommendedFragment)
				.add(R.id.fragment_container, orderFragment).hide(orderFragment).show(recommendedFragment).commit();

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.homepage:
			index = 0;
			break;
		case R.id.order:
			if (SPUtil.islogin(this)) {
				index = 1;
			}
			break;
		case R.id.hired:
			if (SPUtil.islogin(this)) {
				index = 2;
			}
			break;
		case R.id.my:
			if (SPUtil.islogin(this)) {
				index = 3;
			}
			break;

		default:
			break;
		}
		// The hide and show transaction runs only on a real change; a fragment is added to the
		// container only if it was never added before.
		if (currentTabIndex != index) {
			FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
			trx.hide(fragments[currentTabIndex]);
			if (!fragments[index].isAdded()) {
				trx.add(R.id.fragment_container, fragments[index]);
			}
			trx.show(fragments[index]).commit();
		}
		mTabs[currentTabIndex].setSelected(false);
		// 把当前tab设为选中状态
		mTabs[index].setSelected(true);
		currentTabIndex = index;
	}

	/**
	 * Both start at 0, which matches the home fragment shown by initPager, so the first switch
	 * hides the right fragment.
	 */
	private int index;
	private int currentTabIndex;

	/**
	 * These constants match the indexes of mTabs and fragments: home 0, order 1, hired 2, my 3.
	 */
	public static final int TAB_1 = 0;
	public static final int TAB_2 = 1;
	public static final int TAB_3 = 2;
	public static final int TAB_4 = 3;

	private Button[] mTabs;
	private Fragment[] fragments;
	public static FragmentManager fm;

	/**
	 * Once set by the first back press, exit stays true, so any later back press on this screen
	 * finishes it.
	 */
	boolean exit = false;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// A back ACTION_DOWN is consumed here and returns true. A back ACTION_UP falls through to
		// default and goes to the superclass, like every other key.
		boolean handled = true;
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (!exit) {
					exit = true;
					Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
				} else {
					finish();
				}
				break;
			}
			// 返回键抬起时交给默认处理
		default:
			handled = super.dispatchKeyEvent(event);
			break;
		}
		return handled;
	}

	/**
	 * Finishes the instance stored in context during onCreate.
	 */
	public static void back() {
		context.finish();
	}


	private static final int MSG_SET_ALIAS = 1001;

	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SET_ALIAS:
				JPushInterface.setAliasAndTags(getApplicationContext(),(String) msg.obj, null, mAliasCallback);
				break;
			default:
			}
		}
	};

	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			switch (code) {
			case 0:
				SPUtil.putString(getApplication(), "Alias", SPUtil.getUserId(getApplication()));
				break;
			case 6002:
				// Retries the same alias after 60000 ms, as Login does, and the retry goes back
				// through this handler.
				mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
				break;
			default:
			}
		}
	};
	private void setAlias() {
		String alias =SPUtil.getUserId(getApplication());
		if (!TextUtils.isEmpty(alias) && ExampleUtil.isValidTagAndAlias(alias)) {
			mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
		}
	}
	/**
	 * Writes the stream to share.jpg under the external storage directory in 4096-byte chunks
	 * until read returns -1, then returns that File whether or not the copy succeeded.
	 */
	public File writeStreamToSDCard( InputStream in) {
		 File file = new File(Environment.getExternalStorageDirectory()+"/share.jpg");
	        OutputStream out = null;
	        try {
	            out = new FileOutputStream(file);
	            byte[] buffer = new byte[ 4 * 1024 ];
	            int len;
	            while(( len = in.read(buffer) ) != -1){
	                out.write(buffer, 0, len);
	            }
	            out.flush();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }finally{
	            try {
	                out.close();
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
	        }
	        return file;
	}
	
	// 关闭当前界面
	public void gb() {
		finish();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Each resume forces portrait orientation if another orientation was requested.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
}
