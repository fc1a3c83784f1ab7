/*
 * Lists MyQueenBean entries in hired_item rows with name, city plus address, photo and a six-icon
 * rank built from the numeric getGood value. The authentication label of each row cancels that
 * entry. The rank is rebuilt on every bind in order: grades is reset, parsegrade stores the base-7
 * digits, the crown icons are cleared and registered in stars, and then ShowStart paints them
 * highest digit first. Tapping the label sends a GET to Comm.CANCELQCTECHNICIAN. A "success" state
 * removes the row from mylist and refreshes the list; any other state shows the server message as
 * a toast.
 */
package com.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bean.MyQueenBean;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HiredAdapter extends BaseAdapter {
	private List<MyQueenBean> mylist;
	private BitmapUtils bitmapUtils;
	private Context mContext;
	/**
	 * Holds the current row's base-7 grade digits under keys a to e; getView replaces it on each
	 * bind.
	 */
	private Map<String, Integer> grades = new HashMap<String, Integer>();
	/**
	 * Maps slot 0..5 to the crown ImageView and a taken flag, 0 for free and 1 for painted.
	 */
	private Map<Integer, Object> stars = new HashMap<Integer, Object>();

	public HiredAdapter(Context context, List<MyQueenBean> list) {
		this.mylist = list;
		this.mContext = context;
		bitmapUtils = new BitmapUtils(context);

	}

	@Override
	public int getCount() {
		return mylist.size();
	}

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
		ViewHolder Holder;
		if (convertView == null) {
			Holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.hired_item, null);
			Holder.img = (RoundAngleImageView) convertView
					.findViewById(R.id.img);

			Holder.name = (TextView) convertView.findViewById(R.id.name);
			Holder.authentication = (TextView) convertView
					.findViewById(R.id.authentication);
			Holder.address = (TextView) convertView.findViewById(R.id.address);

			Holder.crown = (ImageView) convertView.findViewById(R.id.crown);
			Holder.crown1 = (ImageView) convertView.findViewById(R.id.crown1);
			Holder.crown2 = (ImageView) convertView.findViewById(R.id.crown2);
			Holder.crown3 = (ImageView) convertView.findViewById(R.id.crown3);
			Holder.crown4 = (ImageView) convertView.findViewById(R.id.crown4);
			Holder.crown5 = (ImageView) convertView.findViewById(R.id.crown5);
			convertView.setTag(Holder);
		} else {
			Holder = (ViewHolder) convertView.getTag();
		}
		if (!"".equals(mylist.get(position).getName())) {
			Holder.name.setText(mylist.get(position).getName());
		}
		// The label always shows the cancel text, since in this list it serves as the cancel
		// button.
		Holder.authentication.setText("取消御用");

		// Each digit starts at 0 because parsegrade writes only the digits it reaches.
		grades = new HashMap<String, Integer>();
		grades.put("a", 0);
		grades.put("b", 0);
		grades.put("c", 0);
		grades.put("d", 0);
		grades.put("e", 0);
		// getGood must be a decimal integer string; otherwise Integer.valueOf throws.
		parsegrade(Integer.valueOf(mylist.get(position).getGood()));
		Log.d("钻", grades.toString());
		// Resetting every background keeps a recycled row from showing icons left over from its
		// previous row.
		Holder.crown.setBackgroundResource(0);
		Holder.crown1.setBackgroundResource(0);
		Holder.crown2.setBackgroundResource(0);
		Holder.crown3.setBackgroundResource(0);
		Holder.crown4.setBackgroundResource(0);
		Holder.crown5.setBackgroundResource(0);
		// All six slots begin free before ShowStart paints them.
		stars = new HashMap<Integer, Object>();
		stars.put(0, new Object[] { Holder.crown, 0 });
		stars.put(1, new Object[] { Holder.crown1, 0 });
		stars.put(2, new Object[] { Holder.crown2, 0 });
		stars.put(3, new Object[] { Holder.crown3, 0 });
		stars.put(4, new Object[] { Holder.crown4, 0 });
		stars.put(5, new Object[] { Holder.crown5, 0 });
		ShowStart();

		int grade = Integer.parseInt(mylist.get(position).getGood());
		// The location is written only when both address and city are non-empty.
		if (!"".equals(mylist.get(position).getAddress())
				&& !"".equals(mylist.get(position).getCity())) {
			Holder.address.setText(mylist.get(position).getCity()
					+ mylist.get(position).getAddress());
		}

		if (!"".equals(mylist.get(position).getImg().trim())) {
			bitmapUtils.display(Holder.img, Comm.ADDRESST
					+ mylist.get(position).getImg().trim());
			
		}
		Holder.authentication.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The query carries the entry id and the user id read from SPUtil, followed by
				// whatever Comm.time() appends.
				String path = Comm.CANCELQCTECHNICIAN
						+"?id="+mylist.get(position).getId()+"&userid="+SPUtil.getUserId(mContext)+Comm.time();
				LogUtils.d("取消技师御用 的路径=="+path);
				Log.d("取消技师御用",mylist.get(position).getId());
				HttpUtils util = new HttpUtils();
				util.send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						T.showShort(mContext, "当前网络不可用，请检查网络设置");
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						LogUtils.d("取消技师御用 返回值 =="+result.result);
						try {
							JSONObject json = new JSONObject(result.result);
							String state = json.optString("state");
							String msg = json.optString("message");
							String code = json.optString("code");
							// The response is read as JSON with fields state, message and code;
							// only state "success" counts as done.
							if ("success".equals(state)) {
								// Removes by the index captured when this row was bound, then
								// notifyDataSetChanged redraws the remaining rows.
								mylist.remove(position);
								notifyDataSetChanged();
							}else{
								T.showShort(mContext, msg+"");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				notifyDataSetChanged();
			}
		});
		return convertView;

	}

	static class ViewHolder {
		RoundAngleImageView img;
		TextView name, authentication, address;
		ImageView crown, crown1, crown2, crown3, crown4, crown5;

	}

	// Splits the grade into base-7 digits: a = 7^4, b = 7^3, c = 7^2, d = 7, e = units
	private int parsegrade(int grade) {
		// For grade 400: 400 is at least 343, so b becomes 1 and the remainder 57 recurses. That
		// sets c to 1 with remainder 8, then d to 1 with remainder 1, and finally e to 1.
		if (grade >= 49 * 49) {
			grades.put("a", flooer(grade / (49 * 49)));
			grade = parsegrade(grade % (49 * 49));
		} else if (grade >= 49 * 7) {
			grades.put("b", flooer(grade / (49 * 7)));
			grade = parsegrade(grade % (49 * 7));
		} else if (grade >= 49) {
			grades.put("c", flooer(grade / 49));
			grade = parsegrade(grade % 49);
		} else if (grade >= 7) {
			grades.put("d", flooer(grade / 7));
			grade = parsegrade(grade % 7);
		} else {
			grades.put("e", grade);
		}
		return grade;
	}

	/**
	 * The value is already an integer quotient, so the cast leaves it unchanged.
	 */
	private int flooer(double d) {
		return (int) d;
	}

	/**
	 * Starts with six free icons and hands the leftover count down from crown to the lower tiers.
	 * With grade 400 (b, c, d and e each 1), slots 0 to 3 get one icon each and two slots stay
	 * blank.
	 */
	private void ShowStart() {
		int yu = ParseStar(6, "a", R.drawable.dj_huangguan);

		if (yu > 0) {
			yu = ParseStar(yu, "b", R.drawable.dj_zizuan);
		}
		if (yu > 0) {
			yu = ParseStar(yu, "c", R.drawable.dj_lanzuan);
		}
		if (yu > 0) {
			yu = ParseStar(yu, "d", R.drawable.dj_hongzuan);

		}
		if (yu > 0) {
			yu = ParseStar(yu, "e", R.drawable.dj_huangzuan);

		}

	}

	// Fills up to keyValue free icons with the drawable; returns the number of icons still free
	private int ParseStar(int yu, String key, int drawable_id) {
		int keyValue = grades.get(key);
		int len = 0;
		int status;
		Log.d("======", keyValue + "----------------" + yu);
		// If the digit covers all free icons, each remaining free one takes this drawable and 0
		// ends ShowStart's chain.
		if (keyValue >= yu) {
			Log.d("======", "-------->=--------");
			for (Object key2 : stars.keySet()) {
				Object[] o = (Object[]) stars.get(key2);
				status = (Integer) o[1];

				if (status == 1)
					continue;

				if (len < keyValue) {
					((View) o[0]).setBackgroundResource(drawable_id);
					o[1] = 1;
					stars.put(((Integer) key2).intValue(), o);
					len++;
				}
			}
		} else {
			Log.d("======", "--------<--------");
			// Otherwise the first keyValue free slots in index order are painted and flagged 1 so
			// that lower tiers skip them.
			for (int i = 0; i < 6; i++) {

				Object[] o = (Object[]) stars.get(i);
				status = (Integer) o[1];

				if (status == 1)
					continue;
				if (len < keyValue) {
					((View) o[0]).setBackgroundResource(drawable_id);
					Log.d("start-------------", "start");
					o[1] = 1;
					stars.put(i, o);
					len++;
				}
			}
			for (Object key2 : stars.keySet()) {

				Object[] o = (Object[]) stars.get(key2);

				Log.d("--=--", o[1] + "");
			}

			// Returns how many slots are still free; a zero digit returns yu unchanged.
			return yu - keyValue;
		}
		return 0;
	}
}
