/*
 * Adapts a list of order records into rows for a list view, with each row's buttons and dialogs
 * chosen by the category string given at construction. getView fills a cached ViewHolder from the
 * record at the row's position. The category decides the label and visibility of the action
 * button, the QR-verification link and the chat icon. Click handlers then branch on the button's
 * current label to open refund or evaluation screens, or to cancel the order over HTTP. The QR
 * dialog and its nested confirmation dialog are kept in adapter fields, so the inner dialog can
 * close both.
 */
package com.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bean.OrderListBean;
import com.dralero.R;
import com.google.zxing.WriterException;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.mining.app.zxing.decoding.EncodingHandler;
import com.utils.Comm;
import com.utils.RoundAngleImageView;
import com.utils.SPUtil;
import com.utils.T;
import com.view.ApplicationDrawback;
import com.view.ChatActivity;
import com.view.EvaluatePerson;
import com.view.EvaluateStore;
import com.view.RedRefund;

import java.util.List;

import org.json.JSONObject;

public class OrderAdapter extends BaseAdapter {
	/**
	 * Holds the caller's list object itself, not a copy, so removing a cancelled order here also
	 * changes the caller's list.
	 */
	private List<OrderListBean> mylist;
	private Context mContext;
	/**
	 * Must be non-null, because switching on a null String in getView throws NullPointerException;
	 * a value matching no case leaves the row's visibility and labels untouched.
	 */
	private String mcategory;
	private BitmapUtils bitmapUtils;
	/**
	 * These views and dialogs belong to the most recently opened verification dialog, whichever
	 * row opened it, so the callbacks that refer to them act on that latest dialog.
	 */
	private ImageView images;
	private TextView allpriceyz;
	private TextView classa;
	private TextView fukuan;
	private TextView messagex;
	private Button office;
	private Button folace;
	private Dialog updialog;
	private Dialog updialogs;
	private Window win;
	private Window wins;
	
	public OrderAdapter(Context context, List<OrderListBean> list,
			String category) {
		mylist = list;
		mContext = context;
		mcategory = category;
		bitmapUtils = new BitmapUtils(context);
		
		
	}
	@Override
	public int getCount() {
		
		return mylist.size();
	}

	/**
	 * Returns the position itself rather than the OrderListBean, so callers of getItem get an
	 * Integer index.
	 */
	@Override
	public Object getItem(int position) {
		
		return position;
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflates and looks up the child views only for a new row; a recycled row reuses the
		// ViewHolder stored in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.order_item, null);
			holder.state_btn = (TextView) convertView
					.findViewById(R.id.state_btn);
			holder.xinxis =(ImageView)convertView.findViewById(R.id.xinfentu);
			holder.state = (TextView) convertView.findViewById(R.id.state);
			holder.consumer_codet = (TextView) convertView
					.findViewById(R.id.consumer_codet);
			holder.trade_name = (TextView) convertView
					.findViewById(R.id.trade_name);
			holder.number = (TextView) convertView.findViewById(R.id.number);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.quantum = (TextView) convertView.findViewById(R.id.quantum);
			holder.zk_price = (TextView) convertView
					.findViewById(R.id.zk_prices);
			holder.zk = (TextView) convertView.findViewById(R.id.zk);
			holder.total_num = (TextView) convertView
					.findViewById(R.id.total_num);
			holder.payment_method = (TextView) convertView
					.findViewById(R.id.payment_method);
			holder.image = (RoundAngleImageView) convertView
					.findViewById(R.id.img);
			holder.tuikuanzhong=(TextView)convertView.findViewById(R.id.tuikuanzhong);
			holder.yanzhen = (TextView)convertView.findViewById(R.id.yanzhen);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Each field is written only when its value is non-empty, so for a recycled row an empty
		// value leaves the text set for an earlier position.
		if (!"".equals(mylist.get(position).getConsumerCode())) {
			holder.consumer_codet.setText(mylist.get(position)
					.getConsumerCode());
		}
		if (!"".equals(mylist.get(position).getName())) {
			holder.trade_name.setText(mylist.get(position).getName());
		}
		if (!"".equals(mylist.get(position).getNumber())) {
			holder.number.setText("数量: "
					+ mylist.get(position).getNumber());
		}
		if (!"".equals(mylist.get(position).getSimple())) {
			// Splitting on the dot keeps only the integer part, truncating without rounding:
			// "128.90" shows as "￥128".
			holder.price.setText("￥"
					+ mylist.get(position).getSimple().split("\\.")[0]);
		}
		if (!"".equals(mylist.get(position).getCreateDate())) {
			holder.quantum.setText(mylist.get(position).getCreateDate());
		}
		if (!"".equals(mylist.get(position).getFinalPrice())) {
			holder.total_num
					.setText("￥"
							+ mylist.get(position)
									.getFinalPrice().split("\\.")[0]);
		}
		if (!"".equals(mylist.get(position).getPayType())) {
			// Red-packet payments are shown to the user as balance payments; every other pay type
			// is shown as stored.
			if("红包支付".equals(mylist.get(position).getPayType())){
				holder.payment_method.setText("余额支付");
			}else{
				holder.payment_method.setText(mylist.get(position).getPayType());
			}
		}
		if (!"".equals(mylist.get(position).getRemark())) {
			holder.state.setText(mylist.get(position).getRemark());
		}
		// The discount shown is total minus final price, cut at the last dot: total "200.00" and
		// final "168.00" give 32.0, then "32.0", then "32".
		if (!"".equals(mylist.get(position).getTotalPrice())
				&& !"".equals(mylist.get(position).getFinalPrice())) {
			String zkhb = Double.toString(Double.valueOf(mylist.get(position).getTotalPrice())- Double.valueOf(mylist.get(position).getFinalPrice()));
			holder.zk_price.setText(zkhb.substring(0, zkhb.lastIndexOf(".")));
		}
		if(!"".equals(mylist.get(position).getImg().trim())){
			bitmapUtils.display(holder.image, Comm.ADDRESST+mylist.get(position).getImg().trim());
		}
		// The listener is attached before the category switch sets the label, but it reads the
		// label when clicked, so it acts on the text set below.
		final ViewHolder finalClickHolder = holder;
		holder.state_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (finalClickHolder.state_btn.getText().toString()) {
				case "申请退款":
					// 判断是否是红包支付
					if("红包支付".equals(mylist.get(position).getPayType())) {
						Intent red = new Intent(mContext, RedRefund.class);
						red.putExtra("OrderId", mylist.get(position).getId());
						red.putExtra("OrderNum", mylist.get(position).getOrderNumber());
						mContext.startActivity(red);
					}else{
						// 非红包支付申请退款
						Intent intent = new Intent(mContext,ApplicationDrawback.class);
						intent.putExtra("OrderId", mylist.get(position).getId());
						intent.putExtra("OrderNum", mylist.get(position).getOrderNumber());
						mContext.startActivity(intent);
					}
                    break;
				case "取消订单":
						// Captures the record itself so that on success the same object is
						// removed, even if positions have shifted after earlier removals.
						final OrderListBean order = mylist.get(position);
						// Sends the order id as a query parameter, with Comm.time() appended after
						// it.
						String paths = Comm.CANCEL_THE_ORDER + "?id="+mylist.get(position).getId()+Comm.time();
						LogUtils.d("取消定单 的路径=="+paths);
						HttpUtils http = new HttpUtils();
						http.send(HttpRequest.HttpMethod.GET, paths,
								new RequestCallBack<String>() {

									@Override
									public void onFailure(HttpException error,
											String msg) {
										T.showShort(mContext, "当前网络不可用，请检查网络设置");
									}

									@Override
									public void onSuccess(
											ResponseInfo<String> responseInfo) {
										LogUtils.d("取消定单 返回值 =="+responseInfo.result);
										try {
											JSONObject job = new JSONObject(responseInfo.result);
											String state = job.optString("state");
											String message = job.optString("message");
											// Only a "success" state removes the row and refreshes
											// the list; the server message is toasted whatever the
											// state.
											if("success".equals(state)){
												mylist.remove(order);
												notifyDataSetChanged();
											}
											
											T.showShort(mContext, message+"");
											
										} catch (Exception e) {
											e.printStackTrace();
										}
										
										
									}
							});
						break;
				case "评价":
					//评价美容师
					if(!("").equals(mylist.get(position).getTechid())){
						Intent intent = new Intent(mContext,EvaluatePerson.class);
						intent.putExtra("OrderId",mylist.get(position).getId());
						intent.putExtra("TechId", mylist.get(position).getTechid());
						mContext.startActivity(intent);
					}
					//评价品牌店
					else {
						Intent intent = new Intent(mContext,EvaluateStore.class);
						intent.putExtra("OrderId",mylist.get(position).getId());
						intent.putExtra("ShopId", mylist.get(position).getShopid());
						mContext.startActivity(intent);
					}
				}
			}
		});
		switch(mcategory){
		//订单
		case "订单":
			// Alipay, WeChat and red-packet orders get the refund label and pay-at-store orders
			// get the cancel label; any other pay type keeps the label already on the view.
			if ("支付宝支付".equals(mylist.get(position).getPayType())) {
				holder.state_btn.setText("申请退款");
			} else if ("微信支付".equals(mylist.get(position).getPayType())) {
				holder.state_btn.setText("申请退款");
			}else if("到店支付".equals(mylist.get(position).getPayType())){
				holder.state_btn.setText("取消订单");
			}else if("红包支付".equals(mylist.get(position).getPayType())){
				holder.state_btn.setText("申请退款");
			}
			// An order in state "3" gets no verification link; any other state shows it.
			if("3".equals(mylist.get(position).getState())){
				//验证二维码影藏
				holder.yanzhen.setVisibility(View.GONE);
			}else{
				holder.yanzhen.setVisibility(View.VISIBLE);
			}
			break;
		//退款
		case "退款":
			// Refund rows hide the action button, QR link and chat icon and show a fixed
			// "refunding" label instead.
			holder.state_btn.setVisibility(View.GONE);
			holder.tuikuanzhong.setVisibility(View.VISIBLE);
			holder.tuikuanzhong.setText("退款中......");
			//验证二维码影藏
			holder.yanzhen.setVisibility(View.GONE);
			holder.xinxis.setVisibility(View.GONE);
			break;
		case "待评价":
			holder.state_btn.setText("评价");
			//验证二维码影藏
			holder.yanzhen.setVisibility(View.GONE);
			break;
		//品牌店订单
		case "品牌店订单":
			// Brand-shop rows show only the chat icon, with no action button and no QR link.
			holder.state_btn.setVisibility(View.GONE);
			holder.xinxis.setVisibility(View.VISIBLE);
			//验证二维码影藏
			holder.yanzhen.setVisibility(View.GONE);
			break;
		
		}
		
		//验证二维码
		holder.yanzhen.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog is shown before its window gets the custom layout and size, so the
				// views looked up below come from generate_dimensional_code.
				updialog = new AlertDialog.Builder(mContext).create();
				updialog.show();

				win = updialog.getWindow();
				win.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
						WindowManager.LayoutParams.WRAP_CONTENT);
				win.setContentView(R.layout.generate_dimensional_code);
				images = (ImageView) win.findViewById(R.id.imageyz);
				allpriceyz = (TextView) win.findViewById(R.id.allpriceyz);
				classa = (TextView) win.findViewById(R.id.classa);
				fukuan = (TextView) win.findViewById(R.id.fukuan);
				
				// Pay-at-store orders show the final price, truncated like the list price, and are
				// marked unpaid; other pay types hide the price and are marked paid.
				if("到店支付".equals(mylist.get(position).getPayType())){
					if(!"".equals(mylist.get(position).getFinalPrice())){
						allpriceyz.setText("总价: ￥"+ mylist.get(position).getFinalPrice().split("\\.")[0]);				
					}
					classa.setText("未付款");
				}else{
					allpriceyz.setVisibility(View.GONE);
					classa.setText("已付款");
				}

				try {
					// The QR code encodes the verification address followed by the order id, drawn
					// as a 350-pixel square bitmap.
					String contentString = Comm.ORDER_YANZHENG + "?id="
							+ mylist.get(position).getId(); // 内容

					if (contentString != null
							&& contentString.trim().length() > 0) {
						// 根据字符串生成二维码图片并显示在界面上，第二个参数为图片的大小（350*350）
						Bitmap qrCodeBitmap = EncodingHandler
								.createQRCode(contentString, 350);
						images.setImageBitmap(qrCodeBitmap);

					} else {
						Toast.makeText(mContext, "Text can not be empty",
								Toast.LENGTH_SHORT).show();
					}
				} catch (WriterException e) {
					e.printStackTrace();
				}
			

				// Tapping the QR image closes the verification dialog.
				images.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						updialog.cancel();
					}
				});
				
				// Opens a second dialog asking the user to confirm that the purchased service is
				// complete.
				fukuan.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						updialogs = new AlertDialog.Builder(mContext).create();
						updialogs.show();

						wins = updialogs.getWindow();
						wins.setContentView(R.layout.dialog_itemd);
						wins.findViewById(R.id.dialods);
						office = (Button) wins.findViewById(R.id.ok);
						folace = (Button) wins.findViewById(R.id.folace);
						messagex = (TextView) wins.findViewById(R.id.message);
						messagex.setText("您确定购买的服务已完成");
						office.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								RequestParams params = new RequestParams();
								// Posts the order id together with the stored user id as the "cid"
								// body parameter.
								params.addBodyParameter("id", mylist.get(position).getId());
								params.addBodyParameter("cid", SPUtil.getUserId(mContext));
								HttpUtils http = new HttpUtils();
								http.send(HttpRequest.HttpMethod.POST, Comm.End_user_authentication_order,
										params, new RequestCallBack<String>() {

											@Override
											public void onFailure(HttpException error,
													String msg) {
												T.showShort(mContext, "当前网络不可用，请检查网络设置");
											}

											@Override
											public void onSuccess(
													ResponseInfo<String> responseInfo) {
												LogUtils.d("取消定单 返回值 =="+responseInfo.result);
												try {
													JSONObject job = new JSONObject(responseInfo.result);
													String state = job.optString("state");
													String message = job.optString("message");
													// On success both the confirmation dialog and the QR
													// dialog are closed through the shared fields; the
													// server message is toasted whatever the state.
													if("success".equals(state)){
														updialogs.cancel();
														updialog.cancel();
													}
													
													T.showShort(mContext, message+"");
												} catch (Exception e) {
													e.printStackTrace();
												}
												
												
											}
									});
								
								
							}
						});
						
						folace.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Declining closes only the confirmation dialog and leaves the QR
								// dialog open.
								updialogs.cancel();
							}
						});
					}
				});

			}
		});
		//私信聊天
		holder.xinxis.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 // Opens the chat screen only when the record has a chat user name, passing that
				 // name as both "userId" and "user_names".
				 if(!"".equals(mylist.get(position).getHxusername())){
					 Intent intent = new Intent(mContext,ChatActivity.class);
	                 //传递环信聊天的ID
	                 intent.putExtra("userId",mylist.get(position).getHxusername());
	                 if(!"".equals(mylist.get(position).getHxusername())){
	                	 intent.putExtra("user_names",mylist.get(position).getHxusername());
	                 }
	                 mContext.startActivity(intent);
				 }
			}
		});

		return convertView;
	}

	/**
	 * Caches one row's child views in the row's tag, so findViewById runs only once for each
	 * inflated row.
	 */
	static class ViewHolder {
		TextView consumer_codet;
		TextView trade_name;
		TextView number;
		TextView price;
		TextView quantum;
		TextView zk_price;
		TextView zk;
		TextView total_num;
		TextView payment_method;
		TextView state;
		TextView state_btn;
		TextView yanzhen;
		RoundAngleImageView image;
		/**
		 * Chat icon; its visibility changes only in the refund and brand-shop categories.
		 */
		ImageView xinxis;//私信图片
		/**
		 * Shown only for refund rows, where it replaces the action button.
		 */
		TextView tuikuanzhong;
		
	}

}
