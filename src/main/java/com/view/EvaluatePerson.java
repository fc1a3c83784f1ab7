/*
 * Loads a technician's details, shows their positive-rating count as six tier icons, and lets the
 * user photograph and crop an image before posting a rating and remark for an order. initView
 * reads the order and technician ids from the launching Intent, starts the detail request and
 * hooks up the rating radio group. The detail callback rebuilds the grades and stars maps and then
 * calls ShowStart, which needs both to be freshly set. The camera button stores a timestamped file
 * name in the "temp" preferences, and onActivityResult passes the camera result on to a crop
 * request whose bitmap is shown on the button. Submit posts the file named by fileName with the
 * remark and gradez, and disables itself while the request runs.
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
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bean.TechnicianDetailsBean;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class EvaluatePerson extends BaseActivity {

	@ViewInject(R.id.name)
	private TextView name;// 姓名

	@ViewInject(R.id.address)
	private TextView address;// 地址

	@ViewInject(R.id.img)
	private RoundAngleImageView img;// 头像

	@ViewInject(R.id.evaluate_person)
	private RadioGroup evaluate_person;// 等级选择框

	@ViewInject(R.id.submit)
	private TextView submit;// 提交

	@ViewInject(R.id.message)
	private EditText message;// 提交信息

	@ViewInject(R.id.well)
	private RadioButton well;

	@ViewInject(R.id.best)
	private RadioButton best;

	@ViewInject(R.id.good)
	private RadioButton good;

	@ViewInject(R.id.bad)
	private RadioButton bad;

	@ViewInject(R.id.commion)
	private ImageButton commion;// 本地图片

	@ViewInject(R.id.crown)
	private ImageView crown;// 皇冠1

	@ViewInject(R.id.crown1)
	private ImageView crown1;// 皇冠2

	@ViewInject(R.id.crown2)
	private ImageView crown2;// 皇冠3

	@ViewInject(R.id.crown3)
	private ImageView crown3;// 皇冠4

	@ViewInject(R.id.crown4)
	private ImageView crown4;// 皇冠5

	@ViewInject(R.id.crown5)
	private ImageView crown5;// 皇冠6

	private String contents;// 评价内容

	/**
	 * Rating sent as "count"; the radio listener maps well to 2, best to 1, good to 0 and bad to
	 * -1, so the initial 2 matches the well button.
	 */
	private int gradez = 2;// 默认最好

	/**
	 * Both ids are replaced in initView by the Intent extras, which are null when an extra is
	 * missing.
	 */
	private String OrderId = "";// 定单id
	private String TechId = "";// 技师id

	/* 图片处理 */
	private static final int TAKE_PICTURE = 0;
	private static final int CHOOSE_PICTURE = 1;
	/**
	 * CROP is the request code given to the camera launch, whose result is then forwarded to the
	 * crop activity; CROP_PICTURE is the code of the crop activity's own result.
	 */
	private static final int CROP = 2;
	private static final int CROP_PICTURE = 3;
	private static final int SCALE = 5;// 照片缩小比例

	/* 图片处理 */
	private Bitmap photo;
	private Bitmap newBitmap;// 返回的头像图片
	private Uri photoUri;// 照片路径
	/**
	 * Name of the camera output file in the external storage root, also saved as "tempName" so the
	 * result handler can restore it and the next capture can delete it; submit sends nothing while
	 * it is null.
	 */
	private String fileName;

	/**
	 * One base-7 digit per tier, from key "a" (7^4) down to "e" (units), filled by parsegrade;
	 * ParseStar unboxes these values, so all five keys must be present.
	 */
	private Map<String, Integer> grades = new HashMap<String, Integer>();
	/**
	 * Maps slot index 0..5 to an Object[] of {ImageView, status}, where status 1 means the slot
	 * already shows a tier icon and 0 means it is free.
	 */
	private Map<Integer, Object> stars = new HashMap<Integer, Object>();

	/**
	 * Replaced on every detail response, even when the state is not success.
	 */
	private TechnicianDetailsBean Bean;//所有的数据

	@Override
	protected int setLayoutContent(Bundle savedInstanceStat) {
		return R.layout.evaluate_person;
	}

	@Override
	protected void initView() {
		titleName = "评价";
		Intent intent = getIntent();
		OrderId = intent.getStringExtra("OrderId");
		TechId = intent.getStringExtra("TechId");
		// The detail URL is built from TechId, so the id must be read from the Intent before this
		// request starts.
		DataQuery();
		evaluate_person.setOnCheckedChangeListener(mChangeRadio);
	}

	@OnClick({ R.id.commion, R.id.submit })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commion:
			fileName = null;
			// 利用系统自带的相机应用:拍照，裁剪
			Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// 指定调用相机拍照后照片的储存路径
			SharedPreferences sp = getSharedPreferences("temp", MODE_PRIVATE);
			// 清除缓存
			ImageTools.deletePhotoAtPathAndName(Environment.getExternalStorageDirectory().getAbsolutePath(),
					sp.getString("tempName", ""));

			// The new name is saved with a synchronous commit before the camera starts, because
			// the CROP result branch reads it back from preferences instead of relying on the
			// field.
			fileName = String.valueOf(System.currentTimeMillis()) + ".jpg";
			SharedPreferences.Editor et = sp.edit();
			et.putString("tempName", fileName);
			et.commit();

			Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), fileName));
			openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			// Started with CROP so that the result branch hands the captured file to the cropper
			// instead of decoding it directly.
			startActivityForResult(openCameraIntent, CROP);
			break;
		case R.id.submit:
			contents = message.getText().toString();
			// Only a capture sets fileName, so submit does nothing until one has happened; the
			// uploaded file is the full camera output, not the cropped bitmap shown on the button.
			if (fileName != null) {
				Log.d("图片路径", fileName);
				File f = new File(Environment.getExternalStorageDirectory(), fileName);
				SubEvaluateP(f, contents, String.valueOf(gradez));
				// Disabled after sending to block duplicate posts; the callbacks re-enable it on
				// failure or on a non-success state.
				submit.setEnabled(false);
			}
			break;
		}
	}

	/**
	 * 图片资源转换
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored, so the button image and fileName stay as they
		// were.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case TAKE_PICTURE:
				Bitmap bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/image.jpg");
				newBitmap = ImageTools.zoomBitmap(bitmap, bitmap.getWidth() / SCALE, bitmap.getHeight() / SCALE);
				// 释放原始图片占用的内存，防止out of memory异常发生
				bitmap.recycle();
				ImageTools.savePhotoToSDCard(newBitmap, Environment.getExternalStorageDirectory().getAbsolutePath(),
						String.valueOf(System.currentTimeMillis()));
				commion.setImageBitmap(newBitmap);
				break;

			case CHOOSE_PICTURE:
				ContentResolver resolver = getContentResolver();
				// 照片的原始资源地址
				Uri originalUri = data.getData();
				try {
					// 使用ContentProvider通过URI获取原始图片
					Bitmap photo = MediaStore.Images.Media.getBitmap(resolver, originalUri);
					if (photo != null) {
						// 为防止原始图片过大导致内存溢出，这里先缩小原图显示，然后释放原始Bitmap占用的内存
						Bitmap smallBitmap = ImageTools.zoomBitmap(photo, photo.getWidth() / SCALE,
								photo.getHeight() / SCALE);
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
				// A Uri in the result is used as it is; otherwise the Uri is rebuilt from the
				// stored file name. Either way fileName is reloaded from preferences, so it is set
				// even if the activity was recreated while the camera ran.
				if (data != null && data.getData() != null) {
					uri = data.getData();
					System.out.println("Data");
					fileName = getSharedPreferences("temp", MODE_PRIVATE).getString("tempName", "");
				} else {
					System.out.println("File");
					SharedPreferences sp = getSharedPreferences("temp", MODE_PRIVATE);
					fileName = sp.getString("tempName", "");
					uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), fileName));
				}
				cropImage(uri, 200, 200, CROP_PICTURE);
				break;

			case CROP_PICTURE:
				photo = null;
				photoUri = data.getData();
				if (photoUri != null) {
					photo = BitmapFactory.decodeFile(photoUri.getPath());
				}
				// When the returned Uri gives no decodable file, the bitmap from the "data" extra
				// is used instead; cropImage asks for that extra through return-data.
				if (photo == null) {
					Bundle extra = data.getExtras();
					if (extra != null) {
						photo = (Bitmap) extra.get("data");
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						photo.compress(Bitmap.CompressFormat.JPEG, 100, stream);
					}
				}
				// If neither source gives a bitmap, photo is null and the button image is cleared.
				commion.setImageBitmap(photo);
				break;
			}
		}
	}

	/**
	 * Starts the system crop action on uri with a 1:1 frame and a 200x200 JPEG output returned
	 * inline in the "data" extra; the result comes back to onActivityResult under requestCode.
	 */
	public void cropImage(Uri uri, int outputX, int outputY, int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);// 裁剪框比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);// 输出图片大小
		intent.putExtra("outputY", 200);
		intent.putExtra("outputFormat", "JPEG");// 图片格式
		intent.putExtra("noFaceDetection", true);// 取消人脸识别
		intent.putExtra("return-data", true);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * 技师评价提交
	 * 
	 * @param file
	 * 
	 * @param remark
	 * @param grades
	 */
	private void SubEvaluateP(File file, String remark, final String grades) {
		Log.d("////", file + remark + grades);
		// The body carries the order id from the Intent as oid, the stored user id as uid, the
		// photo file, the grade as count and the remark.
		RequestParams params = new RequestParams();
		String id = SPUtil.getUserId(mContext);
		Log.d("AAA", "OrderId=" + OrderId + "file=" + file + "remark=" + remark + "uid=" + id + "grades" + grades);
		params.addBodyParameter("oid", OrderId);
		params.addBodyParameter("uid", id);
		params.addBodyParameter("file", file);
		params.addBodyParameter("count", grades);
		params.addBodyParameter("remark", remark);
		httpUtils.send(HttpRequest.HttpMethod.POST, Comm.EVALUATION_TECHNICIAN, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(mContext, "上传失败", Toast.LENGTH_SHORT).show();
						submit.setEnabled(true);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						try {
							JSONObject json = new JSONObject(responseInfo.result);

							String state = json.optString("state");
							String message = json.optString("message");
							// A success state closes the screen and shows the server message; any
							// other state re-enables submit. A response that is not valid JSON
							// falls into the catch, and submit stays disabled.
							if ("success".equals(state)) {
								EvaluatePerson.this.finish();
								T.showShort(mContext,message);
							} else {
								submit.setEnabled(true);
								T.showShort(mContext, message);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				});

	}

	/**
	 * 
	 * @Description:等级事件监听
	 */
	private RadioGroup.OnCheckedChangeListener mChangeRadio = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Checked ids not listed here leave gradez unchanged.
			switch (checkedId) {
			case R.id.well:
				gradez = 2;
				break;
			case R.id.best:
				gradez = 1;
				break;
			case R.id.good:
				gradez = 0;
				break;
			case R.id.bad:
				gradez = -1;
				break;
			}
		}
	};

	/**
	 * 
	 * @Description: 7进制的解析
	 * @param grade
	 *            数据
	 * @return 最后的余数
	 */
	private int parsegrade(int grade) {
		/**
		 * 7的4次方 皇冠
		 */
		if (grade >= 2401) {
			// Each branch stores the quotient for its power of 7 and recurses on the remainder, so
			// only the first matching tier and those below it are written. Example: 400 stores
			// b=1, then 57 stores c=1, 8 stores d=1 and 1 stores e=1. Key a is not capped, so
			// values of 7^5 or more give a quotient above 6.
			grades.put("a", flooer(grade / 2401));
			grade = parsegrade(grade % 2401);
		} else if (grade >= 343) {
			/**
			 * 7的3次方 紫钻石
			 */
			grades.put("b", flooer(grade / 343));
			grade = parsegrade(grade % 343);
		} else if (grade >= 49) {
			/**
			 * 7的2次方 蓝钻石
			 */
			grades.put("c", flooer(grade / 49));
			grade = parsegrade(grade % 49);
		} else if (grade >= 7) {
			/**
			 * 7的一次方 红钻石
			 */
			grades.put("d", flooer(grade / 7));
			grade = parsegrade(grade % 7);
		} else {
			grades.put("e", grade);
		}
		// The returned value is the final remainder below 7, the same as e; DataQuery ignores it.
		return grade;
	}

	/**
	 * 
	 * @Description:舍去小数点后面的
	 * @param s
	 * @return
	 */
	private int flooer(double s) {
		// The cast truncates toward zero; callers pass int quotients, which integer division has
		// already truncated.
		return (int) s;
	}

	/**
	 * 
	 * @Description: 显示星星
	 */
	private void ShowStart() {

		// 皇冠
		int yu = ParseStar(6, "a", R.drawable.dj_huangguan);
		// yu counts the free slots out of six; each tier, from a down to e, takes as many slots as
		// its digit allows, and the chain stops once none is free. With good = 400 (a=0, b=1, c=1,
		// d=1, e=1), slots 0 to 3 get the b, c, d and e icons and slots 4 and 5 stay blank.
		Log.d("yuyuyuyuyuyuyuyuyu", yu + "");
		if (yu > 0) {
			// 紫钻
			yu = ParseStar(yu, "b", R.drawable.dj_zizuan);
		}
		Log.d("yuyuyuyuyuyuyuyuyu", yu + "");
		if (yu > 0) {
			// 蓝钻
			yu = ParseStar(yu, "c", R.drawable.dj_lanzuan);
		}
		if (yu > 0) {
			// 红钻
			yu = ParseStar(yu, "d", R.drawable.dj_hongzuan);
		}
		if (yu > 0) {
			// 黄钻
			ParseStar(yu, "e", R.drawable.dj_huangzuan);
		}

	}

	/**
	 * 
	 * @Description: 解析星星的等级 赋值
	 * @param yu
	 *            余数
	 * @param key
	 *            key
	 * @param drawable_id
	 *            图片id
	 * @return
	 */
	private int ParseStar(int yu, String key, int drawable_id) {
		// Unboxing throws if the key is missing; DataQuery puts all five keys in before ShowStart
		// runs.
		int keyValue = grades.get(key);
		int len = 0;
		Log.d("======", keyValue + "----------------" + yu);

		// yu equals the number of slots whose status is still 0. If this tier's digit covers them
		// all, each free slot gets this icon and 0 is returned; otherwise the first keyValue free
		// slots in index order get it and yu - keyValue is returned. Example: yu=3 with keyValue=5
		// fills three slots and returns 0; yu=6 with keyValue=1 fills slot 0 and returns 5.
		if (keyValue >= yu) {
			Log.d("======", "-------->=--------");
			Iterator<Integer> it = stars.keySet().iterator();
			while (it.hasNext()) {
				int key1 = it.next();
				Object[] star = (Object[]) stars.get(key1);
				int status = (Integer) star[1];
				if (status != 1) {
					if (len < keyValue) {
						ImageView view = (ImageView) star[0];
						view.setBackgroundResource(drawable_id);
						// Status 1 stops later, lower tiers from overwriting this slot.
						star[1] = 1;
						stars.put(key1, star);
						len++;
					}
				}
			}
			return 0;

		} else {
			Log.d("======", "--------<--------");
			// 小于时分配当前key的全部星星，返回剩余的位置数
			for (int i = 0; i < 6; i++) {
				Object[] star = (Object[]) stars.get(i);
				int status = (Integer) star[1];

				// 判断星星是否已经存在 图形
				if (status != 1) {

					if (len < keyValue) {
						ImageView view = (ImageView) star[0];
						view.setBackgroundResource(drawable_id);
						Log.d("start-------------", "start");
						star[1] = 1;
						stars.put(i, star);
						len++;
						continue;
					}

				}
			}

			Iterator<Integer> it = stars.keySet().iterator();
			while (it.hasNext()) {
				int key1 = it.next();

				Object[] star = (Object[]) stars.get(key1);
				Log.d("--=--", star[1] + "");

			}
			return yu - keyValue;
		}
	}
	/**
	 * 
	 * @Description: 技师详情数据查询
	 */
	private void DataQuery() {
		String path = Comm.TECHNICIAN_DETAILS + "?id=" + TechId + "&uid=" + SPUtil.getUserId(mContext)+Comm.time();
		LogUtils.d("技师详情 的路径==" + path);
		new HttpUtils().send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				T.showShort(mContext, "网络不给力");
			}
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				LogUtils.d("技师详情 返回值 ==" + response.result);
				try {
					JSONObject json = new JSONObject(response.result);
					String state = json.optString("state");
					Bean = TechnicianDetailsBean.getJsonObj(json, "technicians");
					if ("success".equals(state)) {
						// Rebuilt with every key at 0 before parsing, because parsegrade writes
						// only the tiers it reaches and ParseStar unboxes all of them.
						grades = new HashMap<String, Integer>();
						grades.put("a", 0);
						grades.put("b", 0);
						grades.put("c", 0);
						grades.put("d", 0);
						grades.put("e", 0);
						// A non-numeric good value throws here, and the catch skips the rest,
						// leaving the icons and text from before.
						parsegrade(Integer.valueOf(Bean.getGood()));
						// Background 0 clears each slot so that icons from an earlier response are
						// not left behind.
						crown.setBackgroundResource(0);
						crown1.setBackgroundResource(0);
						crown2.setBackgroundResource(0);
						crown3.setBackgroundResource(0);
						crown4.setBackgroundResource(0);
						crown5.setBackgroundResource(0);
						// All six slots start free (status 0), which ShowStart needs to count down
						// from six.
						stars = new HashMap<Integer, Object>();
						stars.put(0, new Object[] { crown, 0 });
						stars.put(1, new Object[] { crown1, 0 });
						stars.put(2, new Object[] { crown2, 0 });
						stars.put(3, new Object[] { crown3, 0 });
						stars.put(4, new Object[] { crown4, 0 });
						stars.put(5, new Object[] { crown5, 0 });
						ShowStart();
						// Empty fields leave the layout's existing text in place.
						if (!"".equals(Bean.getCity()) && !"".equals(Bean.getAddress())) {
							address.setText("地址:" + Bean.getCity() + Bean.getAddress());
						}
						if (!"".equals(Bean.getImg().trim())) {
							// The trimmed image path is joined to Comm.ADDRESST and loaded into
							// the round avatar by bitmapUtils.
							bitmapUtils.display(img, Comm.ADDRESST + Bean.getImg().trim());
						}
						if (!"".equals(Bean.getName())) {
							name.setText(Bean.getName());
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

}
