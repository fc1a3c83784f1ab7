/*
 * Binds store review beans to evaluation_details_item rows: a masked user name, the remark, the
 * time text, an avatar and an optional picture. All images are fetched through BitmapUtils from
 * Comm.ADDRESST plus the trimmed path. A recycled row reuses the ViewHolder kept in its tag, so
 * views are looked up once per inflated row. Tapping the picture shows an AlertDialog with
 * dialog_image holding the same picture, and tapping that picture cancels it; the dialog, window
 * and image view are adapter fields overwritten on each tap.
 */
package com.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bean.EvaluationBean;
import com.dralero.R;
import com.lidroid.xutils.BitmapUtils;
import com.utils.RoundAngleImageView;
import com.view.RoundImage;

import java.util.List;
import com.utils.Comm;

public class EvaluationStoreDetailsAdapter extends BaseAdapter {
	private Context mContext;
	private List<EvaluationBean> mylist;
	private BitmapUtils bitmapUtils;
	private Window win;
	private Dialog updialog;
	private WindowManager.LayoutParams layoutParams;
	private RoundAngleImageView fdimage;

	public EvaluationStoreDetailsAdapter(Context context, List<EvaluationBean> list) {
		mylist = list;
		mContext = context;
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
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.evaluation_details_item, null);
			holder.head_image = (RoundImage) convertView
					.findViewById(R.id.head_image);
			holder.username = (TextView) convertView
					.findViewById(R.id.username);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			holder.imaged = (ImageView) convertView.findViewById(R.id.imaged);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// For "abcdefghij", substring(3, 8) is "defgh", so the row shows "abc****ij".
		// String.replace swaps every match of that run, and any name shorter than eight characters
		// appears in full.
		if (mylist.get(position).getUsername().length() >= 8) {
			// Mask characters 3..7 of the user name
			holder.username.setText(mylist.get(position)
					.getUsername()
					.replace(
							mylist.get(position).getUsername()
									.substring(3, 8), "****"));
		} else {
			holder.username.setText(mylist.get(position).getUsername());
		}

		if (!"".equals(mylist.get(position).getRemark())) {
			holder.content.setText(mylist.get(position).getRemark());
		} else {
			holder.content.setText("");
		}

		if (!"".equals(mylist.get(position).getTime())) {
			holder.date.setText(mylist.get(position).getTime());
		}

		// Both image paths are trimmed before the empty check, so a path of only spaces counts as
		// empty and clears the image.
		if (!"".equals(mylist.get(position).getHeadimg().trim())) {
			bitmapUtils.display(holder.head_image, Comm.ADDRESST
					+ mylist.get(position).getHeadimg().trim());
		} else {
			holder.head_image.setImageDrawable(null);
		}
		if (!"".equals(mylist.get(position).getImg().trim())) {
			bitmapUtils.display(holder.imaged, Comm.ADDRESST
					+ mylist.get(position).getImg().trim());

			// The click closure keeps this bind's position and reads the picture path from the
			// list only when tapped.
			holder.imaged.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					updialog = new AlertDialog.Builder(mContext).create();
					// The dialog is shown before its window is touched because AlertDialog
					// installs its own content on show; the layout set next would otherwise be
					// replaced.
					updialog.show();
					win = updialog.getWindow();
					win.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
							WindowManager.LayoutParams.WRAP_CONTENT);
					win.setContentView(R.layout.dialog_image);
					fdimage = (RoundAngleImageView) win
							.findViewById(R.id.fdimage);
					bitmapUtils.display(fdimage, Comm.ADDRESST
							+ mylist.get(position).getImg().trim());

					fdimage.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// Cancels whichever dialog the shared field holds at tap time, which
							// is the most recent one opened.
							updialog.cancel();
						}
					});

				}
			});
		} else {
			// Removing the listener keeps a recycled row without a picture from reopening another
			// item's image.
			holder.imaged.setImageDrawable(null);
			holder.imaged.setOnClickListener(null);
		}

		return convertView;
	}

	static class ViewHolder {
		RoundImage head_image;
		TextView username;
		TextView content;
		TextView date;
		ImageView imaged;
	}
}
