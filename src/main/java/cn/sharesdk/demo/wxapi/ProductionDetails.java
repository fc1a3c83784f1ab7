/*
 * Shows one work's details, fetched by the id passed in the starting intent, and places a booking
 * order for a chosen quantity. initView reads the id and calls ShowData, whose GET response fills
 * the views and sets pointPrice; until then click ignores every button. The minus and plus buttons
 * change count and redraw the total through showTotal. The two pay buttons call CreateOrder, which
 * posts the quantity and total to a store-payment or online-payment URL with a payType label taken
 * from the checked radio button, and a reply whose state is "success" closes the screen.
 */
package cn.sharesdk.demo.wxapi;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bean.DetailsWorkBean;
import com.dralero.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.utils.Comm;
import com.utils.RoundAngleImageView;
import com.utils.SPUtil;
import com.utils.T;
import com.view.BaseActivity;

import java.math.BigDecimal;

import org.json.JSONObject;

/**
 * 预定作品：选数量，到店支付或立即支付（余额、微信、支付宝）
 */
public class ProductionDetails extends BaseActivity {
	@ViewInject(R.id.image)
	private RoundAngleImageView image;
	@ViewInject(R.id.producu_goodname)
	private TextView producu_goodname;// 作品名称
	@ViewInject(R.id.names)
	private TextView names;// 店铺名称
	@ViewInject(R.id.present_price)
	private TextView present_price;// 点客价
	@ViewInject(R.id.number)
	private TextView number;// 数量
	@ViewInject(R.id.total_num)
	private TextView total_num;// 总价
	@ViewInject(R.id.pay_type)
	private RadioGroup pay_type;// 支付方式

	/**
	 * Work id from the "ZPid" intent extra; used in the detail query and sent as workid in the
	 * order.
	 */
	private String ZPid;// 作品id
	/**
	 * Stays null if the detail request fails, returns a non-success state or carries a price that
	 * is not a number, so no order can be placed in those cases.
	 */
	private BigDecimal pointPrice;// 点客价，作品加载后才能下单
	/**
	 * Quantity starts at 1, and the minus button clamps it so it never goes below 1.
	 */
	private int count = 1;

	@Override
	protected int setLayoutContent(Bundle savedInstanceState) {
		return R.layout.production_details;
	}

	@Override
	protected void initView() {
		titleName = "预定";
		ZPid = getIntent().getStringExtra("ZPid");
		ShowData();
	}

	@OnClick({ R.id.minus, R.id.plus, R.id.store_pay, R.id.pay })
	private void click(View v) {
		// Quantity changes and orders wait until ShowData has set the unit price, because
		// showTotal and CreateOrder both use pointPrice.
		if (pointPrice == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.minus:
			// At count 1 this gives max(1, 0) = 1, so the quantity stays at 1.
			count = Math.max(1, count - 1);
			showTotal();
			break;
		case R.id.plus:
			count++;
			showTotal();
			break;
		case R.id.store_pay:// 到店支付
			CreateOrder(Comm.PAYMENT_STORE, null);
			break;
		case R.id.pay:// 立即支付
			switch (pay_type.getCheckedRadioButtonId()) {
			case R.id.weixin:
				CreateOrder(Comm.ONLINE_PAYMENT, "微信支付");
				break;
			case R.id.zfb:
				CreateOrder(Comm.ONLINE_PAYMENT, "支付宝支付");
				break;
			// Any other checked id, including -1 when no button is checked, falls through to the
			// balance label.
			default:
				CreateOrder(Comm.ONLINE_PAYMENT, "红包支付");// 余额支付
				break;
			}
			break;
		}
	}

	private void showTotal() {
		number.setText(String.valueOf(count));
		// Unit price times quantity in BigDecimal, so there is no float rounding: 99.5 × 3 shows
		// "￥298.5".
		total_num.setText("￥" + pointPrice.multiply(BigDecimal.valueOf(count)));
	}

	/**
	 * 下单：成功（余额支付、到店支付）后回到订单；微信、支付宝未付款时显示服务器的提示
	 */
	private void CreateOrder(String url, String payType) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("workid", ZPid);
		params.addBodyParameter("uid", SPUtil.getUserId(mContext));
		params.addBodyParameter("number", String.valueOf(count));
		// Computed the same way as in showTotal, so the posted total matches the one on screen.
		params.addBodyParameter("price", pointPrice.multiply(BigDecimal.valueOf(count)).toString());
		params.addBodyParameter("payType", payType);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				T.showShort(mContext, "当前网络不可用，请检查网络设置");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.d("下单 返回值 ==" + responseInfo.result);
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					// The server message is shown for every parsed reply; only a "success" state
					// ends the activity.
					T.showShort(mContext, json.optString("message"));
					if ("success".equals(json.optString("state"))) {
						finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 作品详情
	 */
	private void ShowData() {
		String path = Comm.WORKDETAIL + "?id=" + ZPid + "&userid=" + SPUtil.getUserId(mContext) + Comm.time();
		LogUtils.d("作品详情 的路径==" + path);
		httpUtils.send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				T.showShort(mContext, "当前网络不可用，请检查网络设置");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.d("作品详情 返回值 ==" + responseInfo.result);
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					// On a non-success state the views stay empty and pointPrice stays null, so
					// the buttons do nothing.
					if (!"success".equals(json.optString("state"))) {
						T.showShort(mContext, json.optString("message"));
						return;
					}
					DetailsWorkBean bean = DetailsWorkBean.getJsonObj(json, "work");
					producu_goodname.setText(bean.getName());
					names.setText(bean.getShopname());
					present_price.setText("￥" + bean.getPointPrice());
					if (!"".equals(bean.getImg().trim())) {
						bitmapUtils.display(image, Comm.ADDRESST + bean.getImg().trim());
					}
					// Must be set before showTotal, which reads it. A non-numeric price throws
					// here into the catch below and leaves pointPrice null.
					pointPrice = new BigDecimal(bean.getPointPrice());
					showTotal();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
