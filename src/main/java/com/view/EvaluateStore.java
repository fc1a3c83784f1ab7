/*
 * Lets the user rate a shop on three star bars, write a remark and attach a camera photo, then
 * posts it all to the server as one multipart request. initView reads the order and shop ids from
 * the launching intent and fetches the shop's details to show its picture and name. Tapping the
 * image button starts the camera, which writes to a timestamped file on external storage whose
 * name is also kept in the "temp" preferences. That result arrives under CROP and is sent to a
 * crop activity, and the cropped bitmap returns under CROP_PICTURE for preview only. Submit
 * uploads the file named by fileName, so that field and the stored preference must name the same
 * capture.
 */
package com.view;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bean.StoreDetailsBean;
import com.dralero.R;
import com.lidroid.xutils.HttpUtils;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONObject;

// 评价店铺
public class EvaluateStore extends BaseActivity {

	/**
	 * Request codes matched against requestCode in onActivityResult.
	 */
	private static final int TAKE_PICTURE = 0;
	private static final int CHOOSE_PICTURE = 1;
	private static final int CROP = 2;
	private static final int CROP_PICTURE = 3;
	/**
	 * Divisor applied to both width and height when shrinking, e.g. a 2000x1500 bitmap becomes
	 * 400x300.
	 */
	private static final int SCALE = 5;// 照片缩小比例

	@ViewInject(R.id.img)
	private RoundAngleImageView img;
	@ViewInject(R.id.store_name)
	private TextView store_name;

	@ViewInject(R.id.ratingbarIdF)
	private RatingBar ratingbarIdF;
	@ViewInject(R.id.ratingbarIdH)
	private RatingBar ratingbarIdH;
	@ViewInject(R.id.ratingbarIdS)
	private RatingBar ratingbarIdS;
	@ViewInject(R.id.commion)
	private ImageButton commion;
	@ViewInject(R.id.submit)
	private TextView submit;

	@ViewInject(R.id.message)
	private EditText message;

	/**
	 * Star values copied from the rating bars at submit time and sent as strings.
	 */
	private int hjgrade;
	private int fwgrade;
	private int jsgrade;
	private String contents;

	/**
	 * Filled from the launching intent; getStringExtra gives null when an extra is absent.
	 */
	private String OrderId = "";
	private String ShopId = "";
	private StoreDetailsBean StoreBean;

	private Bitmap newBitmap;
	private Uri photoUri;
	private Bitmap photo;
	/**
	 * Photo file name relative to the external storage root; submit sends nothing while this is
	 * null.
	 */
	private String fileName;

	@Override
	protected int setLayoutContent(Bundle savedInstanceStat) {
		return R.layout.evaluate_store;
	}

	@Override
	protected void initView() {
		this.titleName = "评价";
		Intent it = getIntent();
		OrderId = it.getStringExtra("OrderId");
		ShopId = it.getStringExtra("ShopId");
		DataQuery();
	}

	@OnClick({ R.id.commion, R.id.submit })
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.commion:// 拍照
			fileName = null;
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			SharedPreferences preferences = getSharedPreferences("temp",
					MODE_PRIVATE);
			// 删除缓存文件
			String Name = preferences.getString("tempName", "");
			ImageTools.deletePhotoAtPathAndName(Environment
					.getExternalStorageDirectory().getAbsolutePath(), Name);

			// 指定调用相机拍照后照片的储存路径
			fileName = System.currentTimeMillis() + ".jpg";
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("tempName", fileName);
			// commit writes synchronously, so the name is persisted before the camera starts and
			// the CROP branch can read it back.
			editor.commit();
			Uri imageUri = Uri.fromFile(new File(Environment
					.getExternalStorageDirectory(), fileName));
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			// Uses CROP as the request code so the camera result goes straight into cropping.
			startActivityForResult(intent, CROP);
			break;
		case R.id.submit:// 提交评价
			contents = message.getText().toString();
			// The float rating is truncated, e.g. 3.5 stars is sent as "3".
			hjgrade = (int) ratingbarIdH.getRating();
			fwgrade = (int) ratingbarIdF.getRating();
			jsgrade = (int) ratingbarIdS.getRating();
			// Without a photo name, submit sends nothing and shows no message.
			if (fileName != null) {
				File ff = new File(Environment.getExternalStorageDirectory(),
						fileName);
				SubEvaluateP(ff, contents, String.valueOf(fwgrade),
						String.valueOf(hjgrade), String.valueOf(jsgrade));
				// Stays disabled until the callback re-enables it on failure or on a non-success
				// state.
				submit.setEnabled(false);
			}

			break;

		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results change nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case TAKE_PICTURE:
				// Reads a fixed image.jpg path, shrinks it by SCALE, saves the copy under a
				// timestamp name and shows it.
				Bitmap bitmap = BitmapFactory.decodeFile(Environment
						.getExternalStorageDirectory() + "/image.jpg");
				newBitmap = ImageTools.zoomBitmap(bitmap,
						bitmap.getWidth() / SCALE, bitmap.getHeight() / SCALE);
				bitmap.recycle();
				ImageTools.savePhotoToSDCard(newBitmap, Environment
						.getExternalStorageDirectory().getAbsolutePath(),
						String.valueOf(System.currentTimeMillis()));
				commion.setImageBitmap(newBitmap);
				break;
			case CHOOSE_PICTURE:
				ContentResolver resolver = getContentResolver();
				// 照片的原始资源地址
				Uri originalUri = data.getData();
				try {
					// 使用ContentProvider通过URI获取原始图片
					Bitmap photo = MediaStore.Images.Media.getBitmap(resolver,
							originalUri);
					if (photo != null) {
						// 为防止原始图片过大导致内存溢出，这里先缩小原图显示，然后释放原始Bitmap占用的内存
						Bitmap smallBitmap = ImageTools.zoomBitmap(photo,
								photo.getWidth() / SCALE, photo.getHeight()
										/ SCALE);
						// 释放原始图片占用的内存，防止out of memory异常发生
						photo.recycle();
						commion.setImageBitmap(smallBitmap);
					}

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				break;
			case CROP:
				Uri uri = null;
				// Some camera apps return a uri and others only write to EXTRA_OUTPUT; either way
				// fileName is reloaded from preferences, so submit uploads the full capture rather
				// than the crop.
				if (data != null && data.getData() != null) {
					uri = data.getData();
					System.out.println("Data");
					fileName = getSharedPreferences("temp", MODE_PRIVATE).getString(
							"tempName", "");
				} else {
					System.out.println("File");
					SharedPreferences preferences = getSharedPreferences(
							"temp", MODE_PRIVATE);
					// 添加剪切图片过程
					fileName = preferences.getString("tempName", "");
					File temp = new File(Environment
							.getExternalStorageDirectory(), fileName);
					uri = Uri.fromFile(temp);
				}
				// Asks for a 200 by 200 square crop whose result comes back as CROP_PICTURE.
				cropImage(uri, 200, 200, CROP_PICTURE);
				break;
			case CROP_PICTURE:
				photo = null;
				// Prefers decoding the file behind the returned uri and falls back to the "data"
				// bitmap in the extras; the result only updates the button preview.
				photoUri = data.getData();
				if (photoUri != null) {
					photo = BitmapFactory.decodeFile(photoUri.getPath());
				}
				if (photo == null) {
					Bundle extra = data.getExtras();
					if (extra != null) {
						photo = (Bitmap) extra.get("data");
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						photo.compress(Bitmap.CompressFormat.JPEG, 100, stream);
					}
				}
				commion.setImageBitmap(photo);
				break;
			default:
				break;
			}

		}

	}

	/**
	 * Starts the system crop action on uri with a 1:1 aspect, 200 by 200 pixel JPEG output and
	 * "return-data" set, so the bitmap can come back inline in the result extras.
	 */
	public void cropImage(Uri uri, int outputX, int outputY, int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);// 去除人脸识别
		intent.putExtra("return-data", true);
		startActivityForResult(intent, requestCode);
	}

	private void SubEvaluateP(File file, String contents, String fuw,
			String huanj, String jis) {
		// Builds a multipart body: the photo as a file part and the ratings, remark, order id and
		// user id as text parts.
		RequestParams params = new RequestParams();
		String uid = SPUtil.getUserId(mContext);
		params.addBodyParameter("oid", OrderId);
		params.addBodyParameter("file", file);
		params.addBodyParameter("fuw", fuw);
		params.addBodyParameter("huanj", huanj);
		params.addBodyParameter("jis", jis);
		params.addBodyParameter("remark", contents);
		params.addBodyParameter("uid", uid);
		Log.d("AAA", "OrderId=" + OrderId + "file=" + file + "fuw=" + fuw
				+ "huanj=" + huanj + "jis=" + jis + "remark=" + contents
				+ "uid=" + uid);
		String path = Comm.EVALUATION_SHOP;
		httpUtils.send(HttpRequest.HttpMethod.POST, path, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(mContext, "上传失败", Toast.LENGTH_SHORT).show();
						submit.setEnabled(true);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {

							JSONObject jsonObj = new JSONObject(arg0.result);
							String state = jsonObj.optString("state");
							String message = jsonObj.optString("message");

							// On "success" the screen closes; any other state shows the server
							// message and re-enables submit. If the body is not JSON the exception
							// is only printed and the button stays disabled.
							if ("success".equals(state)) {
								submit.setEnabled(false);
								finish();
								T.showShort(mContext, message);
							} else {
								submit.setEnabled(true);
								T.showShort(mContext, message + "");
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

	}

	// ------------------店铺信息----------------------
	private void DataQuery() {
		// Query string built by concatenation with Comm.time() appended directly after the user
		// id.
		String path = Comm.SHOP_DETAILS + "?id=" + ShopId + "&userid="
				+ SPUtil.getUserId(mContext) + Comm.time();
		LogUtils.d("店铺详情 的路径==" + path);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				T.showShort(mContext, "当前网络不可用，请检查网络设置");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {

				LogUtils.d("店铺详情 返回值 ==" + arg0.result);
				try {
					JSONObject jsonObj = new JSONObject(arg0.result);
					String state = jsonObj.optString("state");
					String message = jsonObj.optString("message");
					// The bean is parsed before the state check, so it is read even from a failed
					// response.
					StoreBean = StoreDetailsBean.getJsonObj(jsonObj, "shop");

					if ("success".equals(state)) {
						// The image path is relative and is prefixed with Comm.ADDRESST before
						// loading; a blank path skips loading.
						if (!"".equals(StoreBean.getImg().trim())) {
							bitmapUtils.display(img, Comm.ADDRESST
									+ StoreBean.getImg().trim());
						}
						if (!"".equals(StoreBean.getName())) {
							store_name.setText(StoreBean.getName());
						}
					} else {
						T.showShort(mContext, message + "");
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}
}
