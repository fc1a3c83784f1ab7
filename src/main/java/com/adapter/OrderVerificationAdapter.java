/*
 * Binds a list of OrderListBean orders into rows of the order_itemo layout, and lets each row be
 * verified or deleted on the server. The mode string given to the constructor, "验证" (verify) or
 * "删除" (delete), sets the row's action label. getView then reads that label back to choose which
 * click handler to attach. Both handlers send an xUtils GET request. When the JSON reply has state
 * "success", they remove the order from the shared list and call notifyDataSetChanged so the list
 * redraws; any other reply shows the server's message. A separate icon on each row opens
 * ChatActivity for the order's phone value.
 */
package com.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bean.OrderListBean;
import com.dralero.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.utils.Comm;
import com.utils.RoundAngleImageView;
import com.utils.SPUtil;
import com.utils.T;
import com.view.ChatActivity;

import java.util.List;

import org.json.JSONObject;

public class OrderVerificationAdapter extends BaseAdapter {
	private LinearLayout.LayoutParams layoutParams;
	private List<OrderListBean> mylist;
	private Context mContext;
	private BitmapUtils bitmapUtils;
	/**
	 * The dialog, its window, its OK button and its message view are fields shared by every row.
	 * Each verify click overwrites them with the newly opened dialog, so the OK handler always
	 * cancels the most recently opened one.
	 */
	private Dialog updialog;
	private Button office;
	private Window win;
	private TextView messagex;
	/**
	 * Mode chosen by the caller. Only "验证" and "删除" are handled; any other value sets no label
	 * here.
	 */
	private String mYanzheng;

	/**
	 * The list is kept by reference, not copied. A successful verify or delete removes the order
	 * from this same list, so the caller's list shrinks as well.
	 */
	public OrderVerificationAdapter(Context context, List<OrderListBean> list,
			String yanzheng) {
		this.mylist = list;
		this.mContext = context;
		this.mYanzheng = yanzheng;
		bitmapUtils = new BitmapUtils(context);
	}

	@Override
	public int getCount() {
		return mylist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the Integer position rather than the bean, so callers that need the order must
		// index the list themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// View holder pattern: a freshly inflated row looks up each child view once and stores the
		// holder in the view's tag, and a recycled row gets the same holder back through getTag.
		ViewHolder viewholder = null;
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.order_itemo, null);
			viewholder.state_btn = (TextView) convertView
					.findViewById(R.id.state_btn);
			viewholder.consumer_codet = (TextView) convertView
					.findViewById(R.id.consumer_codet);
			viewholder.trade_name = (TextView) convertView
					.findViewById(R.id.trade_name);
			viewholder.number = (TextView) convertView
					.findViewById(R.id.number);
			viewholder.price = (TextView) convertView.findViewById(R.id.price);
			viewholder.quantum = (TextView) convertView
					.findViewById(R.id.quantum);
			viewholder.zk_price = (TextView) convertView
					.findViewById(R.id.zk_prices);
			viewholder.zk = (TextView) convertView.findViewById(R.id.zk);
			viewholder.total_num = (TextView) convertView
					.findViewById(R.id.total_num);
			viewholder.payment_method = (TextView) convertView
					.findViewById(R.id.payment_method);
			viewholder.yanzhen = (TextView) convertView
					.findViewById(R.id.yanzhen);
			viewholder.image = (RoundAngleImageView) convertView
					.findViewById(R.id.img);
			viewholder.xinxis = (ImageView) convertView
					.findViewById(R.id.xinfentu);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		// In delete mode, state_btn is also relabelled "已验证" (verified) to match the action.
		if(mYanzheng.equals("验证")){
			viewholder.yanzhen.setText("验证");
		} else if(mYanzheng.equals("删除")){
			viewholder.yanzhen.setText("删除");
			viewholder.state_btn.setText("已验证");
		}

		/**
		 * 客户编码
		 */
		if (!"".equals(mylist.get(position).getConsumerCode())) {
			viewholder.consumer_codet
					.setText(mylist.get(position).getConsumerCode());
		}
		/**
		 * 交易名称
		 */
		if (!"".equals(mylist.get(position).getName())) {
			viewholder.trade_name.setText(mylist.get(position).getName());
		}
		/**
		 * 数量
		 */
		if (!"".equals(mylist.get(position).getNumber())) {
			viewholder.number.setText("数量: " + mylist.get(position).getNumber());
		}
		/**
		 * 价格
		 */
		if (!"".equals(mylist.get(position).getSimple())) {
			// Only the integer part of the price is shown. For example, "12.50" splits on the
			// escaped dot into "12" and displays as "￥12"; a value with no dot is shown whole.
			viewholder.price.setText("￥"
					+ mylist.get(position).getSimple().split("\\.")[0]);
		}
		/**
		 * 时间
		 */
		if (!"".equals(mylist.get(position).getCreateDate())) {
			viewholder.quantum.setText(mylist.get(position).getCreateDate());
		}
		/**
		 * 合计
		 */
		if (!"".equals(mylist.get(position).getFinalPrice())) {
			viewholder.total_num.setText("￥"
					+ mylist.get(position).getFinalPrice().split("\\.")[0]);
		}
		/**
		 * 支付方式
		 */
		if (!"".equals(mylist.get(position).getPayType())) {
			// The pay type "红包支付" is displayed as "余额支付". Any other non-empty pay type is shown as
			// received.
			if ("红包支付".equals(mylist.get(position).getPayType())) {
				viewholder.payment_method.setText("余额支付");
			} else {
				viewholder.payment_method.setText(mylist.get(position)
						.getPayType());
			}
		}

		/**
		 * 订单所属头像
		 */
		if (!"".equals(mylist.get(position).getImg().trim())) {
			// The image path is trimmed and appended to Comm.ADDRESST before BitmapUtils loads it
			// into the row's image.
			bitmapUtils.display(viewholder.image, Comm.ADDRESST
					+ mylist.get(position).getImg().trim());
		}
		// Only a non-empty phone value starts ChatActivity, and that value is passed as both
		// "userId" and "user_names".
		viewholder.xinxis.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (!"".equals(mylist.get(position).getCphone())) {
					Intent intent = new Intent(mContext, ChatActivity.class);
					intent.putExtra("userId", mylist.get(position).getCphone());
					if (!"".equals(mylist.get(position).getCphone())) {
						intent.putExtra("user_names", mylist.get(position)
								.getCphone());
					}
					mContext.startActivity(intent);
				}
			}
		});
		// The handler is chosen from the label text set just above, which keeps the row's action
		// in step with the mode.
		if ("验证".equals(viewholder.yanzhen.getText().toString())) {
			viewholder.yanzhen.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// Each click builds a new confirmation dialog from the dialog_item layout. The
					// request is sent only when its OK button is pressed.
					updialog = new android.app.AlertDialog.Builder(mContext)
							.create();
					updialog.show();
					win = updialog.getWindow();
					win.setContentView(R.layout.dialog_item);
					win.findViewById(R.id.updiglo);
					office = (Button) win.findViewById(R.id.ok);
					messagex = (TextView) win.findViewById(R.id.message);
					messagex.setText("确定执行此操作么");
					office.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							updialog.cancel();
							// The bean is captured before the request, so the later removal
							// targets this order object even if positions shift before the reply
							// arrives.
							final OrderListBean order = mylist.get(position);
							// The URL carries the order id, the stored user id and whatever
							// Comm.time() appends.
							String url = Comm.ORDER_YANZHENG + "?id="
									+ mylist.get(position).getId() + "&uid="
									+ SPUtil.getUserId(mContext) + Comm.time();

							LogUtils.d("验证 的路径==" + url);
							HttpUtils httpUtils = new HttpUtils();
							httpUtils.send(HttpRequest.HttpMethod.GET, url,
									new RequestCallBack<String>() {

										// Any transport failure only shows the network-unavailable
										// toast, and the list stays unchanged.
										@Override
										public void onFailure(HttpException arg0,
												String arg1) {
											T.showShort(
													mContext,
													"当前网络不可用，请检查网络设置");
										}

										@Override
										public void onSuccess(
												ResponseInfo<String> arg0) {
											LogUtils.d("验证 返回值 ==" + arg0.result);
											try {
												JSONObject object = new JSONObject(
														arg0.result);
												String state = object
														.optString("state");
												String message = object
														.optString("message");
												String code = object
														.optString("code");
												// Only state "success" removes the row; any other
												// state shows the server message. A reply that
												// cannot be parsed as JSON is printed and leaves the
												// list as it was.
												if ("success".equals(state)) {
													mylist.remove(order);
													notifyDataSetChanged();
												} else {
													T.showShort(mContext,
															message + "");
												}

											} catch (Exception e) {
												// ToJSONObject异常的打印
												e.printStackTrace();
											}
										}

									});
						}
					});
				}
			});
		} else if ("删除".equals(viewholder.yanzhen.getText().toString())) {
			// Delete mode acts at once with no confirmation, and sends only the order id, not the
			// user id.
			viewholder.yanzhen.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// 删除订单
					final OrderListBean order = mylist.get(position);
					String url = Comm.ORDER_YANZHENG_DELECT + "?id="
							+ mylist.get(position).getId() + Comm.time();

					LogUtils.d("验证 删除的路径==" + url);
					HttpUtils httpUtils = new HttpUtils();
					httpUtils.send(HttpRequest.HttpMethod.GET, url,
							new RequestCallBack<String>() {

								@Override
								public void onFailure(HttpException arg0,
										String arg1) {
									T.showShort(
											mContext,
											"当前网络不可用，请检查网络设置");
								}

								@Override
								public void onSuccess(ResponseInfo<String> arg0) {
									LogUtils.d("验证 返回值 ==" + arg0.result);
									try {
										JSONObject object = new JSONObject(
												arg0.result);
										String state = object
												.optString("state");
										String message = object
												.optString("message");
										String code = object.optString("code");
										// Uses the same success handling as verify: the captured
										// order object is removed and the list is refreshed.
										if ("success".equals(state)) {
											mylist.remove(order);
											notifyDataSetChanged();
										} else {
											T.showShort(mContext, message + "");
										}

									} catch (Exception e) {
										// ToJSONObject异常的打印
										e.printStackTrace();
									}
								}

							});
				}
			});

		}
		return convertView;
	}

	/**
	 * Caches the child views of one inflated row, so getView avoids repeated findViewById calls.
	 */
	static class ViewHolder {
		private TextView consumer_codet;
		private TextView trade_name;
		private TextView number;
		private TextView price;
		private TextView quantum;
		private TextView zk_price;
		private TextView zk;
		private TextView total_num;
		private TextView payment_method;
		private TextView state_btn;
		private TextView yanzhen;
		private RoundAngleImageView image;
		private ImageView xinxis;
	}
}
