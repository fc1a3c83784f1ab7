/*
 * Collects a shop-opening application: gender, a choice between individual and merchant with a
 * business type, the real name and the ID card number. Radio-group listeners keep Genders, Types
 * and the pair type/shoptype in step with the selection, where type is a display title and
 * shoptype the category code sent on. On the ok button, Judgment validates the text fields. An
 * individual application is then sent as a GET request from a background thread, while a merchant
 * choice saves the code and opens Store instead.
 */
package com.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dralero.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.utils.Comm;
import com.utils.SPUtil;
import com.utils.StringUtils;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SetUpShop extends BaseActivity {

	@ViewInject(R.id.ok)
	private TextView ok;
	@ViewInject(R.id.tv_right)
	private TextView tv_right;
	@ViewInject(R.id.sex)
	private RadioGroup sex;// 性别
	@ViewInject(R.id.man)
	private RadioButton man;// 男
	@ViewInject(R.id.woman)
	private RadioButton woman;// 女
	@ViewInject(R.id.choses)
	private RadioGroup choses;// 选择个人或商家
	@ViewInject(R.id.woshigeren)
	private RadioButton woshigeren;// 我是个人
	@ViewInject(R.id.faxinshi_gr)
	private RadioButton faxinshi_gr;
	@ViewInject(R.id.meijiashi_gr)
	private RadioButton meijiashi_gr;
	@ViewInject(R.id.meirongshi_gr)
	private RadioButton meirongshi_gr;
	@ViewInject(R.id.types_gr)
	private RadioButton types_gr;
	@ViewInject(R.id.personz)
	private RadioGroup personz;// 个人业务类型
	@ViewInject(R.id.sirenjiaolian_gr)
	private RadioButton sirenjiaolian_gr;
	@ViewInject(R.id.gaoyanzhisr)
	private RadioButton gaoyanzhisr;
	@ViewInject(R.id.kouyujiaoliu_sr)
	private RadioButton kouyujiaoliu_sr;
	@ViewInject(R.id.shenyueqiyue_sr)
	private RadioButton shenyueqiyue_sr;
	@ViewInject(R.id.sirendaoyou_gr)
	private RadioButton sirendaoyou_gr;
	@ViewInject(R.id.sirenxiaochu_gr)
	private RadioButton sirenxiaochu_gr;
	@ViewInject(R.id.woshishangjia)
	private RadioButton woshishangjia;// 我是商家
	@ViewInject(R.id.shops)
	private RadioGroup shops;// 商家的类型
	@ViewInject(R.id.faxinshi_shop)
	private RadioButton faxinshi_shop;
	@ViewInject(R.id.meijiashi_shop)
	private RadioButton meijiashi_shop;
	@ViewInject(R.id.meirongshi_shop)
	private RadioButton meirongshi_shop;
	@ViewInject(R.id.gaoyanzhi_shop)
	private RadioButton gaoyanzhi_shop;
	@ViewInject(R.id.idnumber)
	private EditText idnumber;// 身份证号码
	@ViewInject(R.id.zsname)
	private EditText zsname;// 姓名
	@ViewInject(R.id.phonenumber)
	private EditText phonenumber;// 电话号码
	/**
	 * Defaults to male, and only the sex group's listener changes it.
	 */
	private String Genders = "男";// 传递的性别
	/**
	 * Holds either 我是个人 or 我是商家, and click uses it to choose between the network request and
	 * opening Store.
	 */
	private String Types = "我是个人";// 选择的哪种类型
	/**
	 * Title passed on as the "title" extra; every listener sets it together with shoptype so both
	 * describe the same category.
	 */
	private String type;
	/**
	 * Trimmed copies of the text fields, filled by Judgment and read later by the request thread,
	 * so Judgment must run before I_want_openStore.
	 */
	private String ZSNAMES, IDNUMBERS, PHONENUMBERS;
	/**
	 * Category code sent as shopType; the default 3 matches the hairstylist entry that goes with
	 * the default individual choice.
	 */
	private String shoptype = "3";
	@Override
	protected int setLayoutContent(Bundle savedInstanceStat) {
		
		return R.layout.set_up_shop;
	}

	protected void initEvent() {
		super.initEvent();
		tv_right.setVisibility(View.GONE);
		// The merchant group starts hidden because Types starts as individual; the choses listener
		// later swaps personz and shops.
		shops.setVisibility(View.GONE);
		titleName = "我要开店";
		// With Types at its initial value this picks 我是发型师, matching the default shoptype 3.
		if (Types.equals("我是个人")) {
			type = "我是发型师";
		} else {
			type = "美发商铺";
		}
		sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.man:// 男
					Genders = "男";
					break;
				case R.id.woman:// 女
					Genders = "女";
					break;
				default:
					break;
				}
			}
		});
		// Switching between individual and merchant resets the category to the first entry of the
		// newly shown group, so the submitted code matches what is displayed; for example,
		// choosing merchant gives 美发商铺 with code 10 and checks faxinshi_shop.
		choses.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.woshigeren:
					Types = "我是个人";
					type = "我是发型师";
					shoptype="3";
					// If this changes the checked button, the personz listener also fires and
					// writes the same 我是发型师 and 3 again.
					faxinshi_gr.setChecked(true);// 显示的类型即提交的类型
					personz.setVisibility(View.VISIBLE);
					shops.setVisibility(View.GONE);
					break;
				case R.id.woshishangjia:
					Types = "我是商家";
					type = "美发商铺";
					shoptype = "10";
					faxinshi_shop.setChecked(true);// 显示的类型即提交的类型
					shops.setVisibility(View.VISIBLE);
					personz.setVisibility(View.GONE);
					break;
				default:
					break;
				}
			}
		});
		// Maps each individual option to its title and code, for example meirongshi_gr to 我是美容师
		// with code 14; a checked id with no case leaves the previous type and shoptype in place.
		personz.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.faxinshi_gr:// 发型师
					type = "我是发型师";
					shoptype = "3";
					break;
				case R.id.meijiashi_gr:// 美甲
					type = "我是美甲师";
					shoptype = "4";
					break;
				case R.id.meirongshi_gr:// 美容
					type = "我是美容师";
					shoptype = "14";
					break;
				case R.id.gaoyanzhisr:// 高颜值
					type = "高颜值";
					shoptype = "6";
					break;
				case R.id.sirenjiaolian_gr:// 私人教练
					type = "私人教练";
					shoptype = "6";
					break;
				case R.id.kouyujiaoliu_sr:// 口语交流
					type = "口语交流";
					shoptype = "7";
					break;
				case R.id.shenyueqiyue_sr:// 声乐器乐
					type = "声乐器乐";
					shoptype = "8";
					break;
				case R.id.sirendaoyou_gr:// 私人导游
					type = "私人导游";
					shoptype = "9";
					break;
				default:
					break;
				}
			}
		});
		// Merchant codes run from 10 to 13, and as above an unmatched id keeps the earlier values.
		shops.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.faxinshi_shop:// 发型商铺
					type = "美发商铺";
					shoptype = "10";
					break;
				case R.id.meijiashi_shop:// 美甲商铺
					type = "美甲商铺";
					shoptype="11";
					break;
				case R.id.meirongshi_shop:// 美容商铺
					type = "美容商铺";
					shoptype="12";
					break;
				case R.id.gaoyanzhi_shop:// 高颜值
					type = "高颜值";
					shoptype = "13";
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Bound to the ok view through the xUtils annotation; nothing happens unless Judgment returns
	 * true.
	 */
	@OnClick(R.id.ok)
	private void click(View v) {
		switch (v.getId()) {
		case R.id.ok:
			if (Judgment()) {
				// An individual goes straight to the server; a merchant is handed to Store, which
				// gets the title and code as extras, with the code also saved under the SHOPTYPE
				// preference key.
				if ("我是个人".equals(Types)) {
					I_want_openStore();
				} else if ("我是商家".equals(Types)) {
					Intent intent = new Intent(mContext, Store.class);
					intent.putExtra("title", type);
					intent.putExtra("shoptype", shoptype);
					SPUtil.putString(mContext, "SHOPTYPE", shoptype);// 存储店铺类型
					startActivity(intent);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 非空判断
	 * 
	 * @return
	 */
	private boolean Judgment() {
		// Returns true only when the name is non-empty and the ID number is non-empty and passes
		// StringUtils.isIdCard; the first failing field gets focus and an error text, and the
		// later checks are skipped.
		boolean valid = false;
		ZSNAMES = zsname.getText().toString().trim();
		IDNUMBERS = idnumber.getText().toString().trim();
		PHONENUMBERS = phonenumber.getText().toString().trim();
		if ("".equals(ZSNAMES) || ZSNAMES == null) {
			zsname.requestFocus();
			zsname.setError("真实姓名不能为空");
		} else if (IDNUMBERS == null || "".equals(IDNUMBERS)) {
			idnumber.requestFocus();
			idnumber.setError("身份证号码不能为空");
		} else if (!StringUtils.isIdCard(IDNUMBERS)) {
			idnumber.requestFocus();
			idnumber.setError("身份证号格式不正确");
		} else {
			//带着数据去提交
			valid = true;
		}
		return valid;
	}

	/**
	 * Percent-encodes a query value as UTF-8 so Chinese text survives in the URL, for example 男
	 * becomes %E7%94%B7; null becomes an empty value, and the raw value is returned only if UTF-8
	 * were unsupported.
	 */
	private static String encodeParam(String value) {
		if (value == null) {
			return "";
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * 我要成为 技师
	 */
	private void I_want_openStore() {
		// The URL is built inside the new thread, so it uses the field values as they are when run
		// executes.
		new Thread() {
			public void run() {
				// The query carries card, shopType, userid, sex and name, followed by whatever
				// Comm.time() appends.
				String path = Comm.ADDRESST + "/mobile/shop/"
						+ "addtechnicians-t?"+"card="+encodeParam(IDNUMBERS)
						+"&shopType="+encodeParam(shoptype)
						+"&userid="+encodeParam(String.valueOf(SPUtil.getUserId(mContext)))+"&sex="+encodeParam(Genders)
						+"&name="+encodeParam(ZSNAMES)
						+ Comm.time();
				LogUtils.d("我要成为技师的路径=="+path);
				HttpUtils utils=new HttpUtils();
				utils.send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						com.utils.T.showShort(mContext, "当前网络不可用，请检查网络设置");
						
					}
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						LogUtils.d("我要开店 返回值 =="+arg0.result);
						try {
							JSONObject result = new JSONObject(arg0.result);
							String state = result.optString("state");
							String message = result.optString("message");
							String code = result.optString("code");
							// The returned code is stored as Techid and ImHairStylists is opened
							// only on a success state; the server message is shown either way, as
							// empty text if absent, since optString falls back to an empty string.
							if ("success".equals(state)) {
								SPUtil.putString(mContext, "Techid", code);
								Intent intent = new Intent(mContext,
										ImHairStylists.class);
								intent.putExtra("title", type);
								startActivity(intent);
							}
							com.utils.T.showShort(mContext, message
									+ "");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		}.start();
	}
}
