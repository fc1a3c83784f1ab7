package com.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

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
import com.utils.ImageTools;
import com.utils.RoundAngleImageView;
import com.utils.SPUtil;
import com.utils.T;

import java.io.File;

import org.json.JSONObject;

/**
 * 技师上传头像
 */
public class TechnicianUploadAvatar extends BaseActivity {
	/* 图片来源 */
	static final int TAKE_PICTURE = 0;
	static final int CHOOSE_PICTURE = 1;

	@ViewInject(R.id.image)
	private RoundAngleImageView image;// 头像

	@Override
	protected int setLayoutContent(Bundle savedInstanceState) {
		return R.layout.technician_upload_avatar;
	}

	@Override
	protected void initView() {
		titleName = "上传头像";
		String img = SPUtil.getString(mContext, "Techimage");// 技师中心保存的当前头像
		if (!"".equals(img)) {
			bitmapUtils.display(image, Comm.ADDRESST + img);
		}
	}

	@OnClick({ R.id.image, R.id.upload })
	private void click(View v) {
		showPicturePicker(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		File file = pickedFile(this, requestCode, resultCode, data);
		if (file == null) {
			return;
		}
		image.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", SPUtil.getString(mContext, "Techid"));
		params.addBodyParameter("file", file);
		httpUtils.send(HttpRequest.HttpMethod.POST, Comm.MODIFYTECHNICIANAVATAR, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				T.showShort(mContext, "当前网络不可用，请检查网络设置");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.d("技师上传头像 返回值 ==" + responseInfo.result);
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					T.showShort(mContext, json.optString("message"));
					if ("success".equals(json.optString("state"))) {
						finish();// 技师中心在 onResume 里重新加载
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 选择图片来源：拍照或相册，结果交给 onActivityResult
	 */
	static void showPicturePicker(final Activity activity) {
		new AlertDialog.Builder(activity).setTitle("图片来源").setNegativeButton("取消", null)
				.setItems(new String[] { "拍照", "相册" }, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							intent.putExtra(MediaStore.EXTRA_OUTPUT,
									Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "image.jpg")));
							activity.startActivityForResult(intent, TAKE_PICTURE);
						} else {
							Intent intent = new Intent(Intent.ACTION_PICK);
							intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
							activity.startActivityForResult(intent, CHOOSE_PICTURE);
						}
					}
				}).create().show();
	}

	/**
	 * 拍照或相册返回的图片缩成200x200存到SD卡，返回该文件；没有图片时为null
	 */
	static File pickedFile(Activity activity, int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_OK) {
			return null;
		}
		try {
			Bitmap bitmap = null;
			if (requestCode == TAKE_PICTURE) {
				bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/image.jpg");
			} else if (requestCode == CHOOSE_PICTURE && data != null && data.getData() != null) {
				bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), data.getData());
			}
			if (bitmap == null) {
				return null;
			}
			String path = Environment.getExternalStorageDirectory().getAbsolutePath();
			String name = String.valueOf(System.currentTimeMillis());
			ImageTools.savePhotoToSDCard(ImageTools.zoomBitmap(bitmap, 200, 200), path, name);
			File file = new File(path, name + ".png");
			return file.isFile() ? file : null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
