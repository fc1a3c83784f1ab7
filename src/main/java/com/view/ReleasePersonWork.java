/*
 * Collects a work listing (name, store price, dk price, red-packet commission, description,
 * optional end date, type and an image) and uploads it as a multipart POST. On start, initView
 * hides the type spinner and GetTypeWork fills it from the server, defaulting SHOPTYPEID to the
 * first type. The image comes from showPicturePicker, and onActivityResult routes it by request
 * code: with cropping on, a result arrives as CROP, goes through cropImage and returns as
 * CROP_PICTURE, which saves image.jpg and sets fileName. The release click runs Judgment to copy
 * the inputs into the string fields, then the price rules, then showdata, which sends the file
 * that fileName names.
 */
package com.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.bean.ShopTypesBean;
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

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Builds on BaseActivity, which supplies setLayoutContent, initView, titleName, mContext and the
 * httpUtils instance used in showdata.
 */
public class ReleasePersonWork extends BaseActivity {
	@ViewInject(R.id.image)
	private RoundAngleImageView image = null;// 缩略图
	@ViewInject(R.id.produce_name)
	private EditText produce_name;// 作品名称
	@ViewInject(R.id.store_price)
	private EditText store_price;// 店面价格
	@ViewInject(R.id.dk_price)
	private EditText dk_price;// 点客拍价格
	@ViewInject(R.id.data_day)
	private TextView data_day;// 限时抢购日期
	@ViewInject(R.id.hb_price)
	private EditText hb_price;// 红包分享佣金
	@ViewInject(R.id.message)
	private EditText message;// 作品描述
	@ViewInject(R.id.releases_btn)
	private TextView releases_btn;

	private WindowManager.LayoutParams layoutParams;
	private DatePicker datepicker;
	private TimePicker timepicker;
	private TextView ok, cancel;
	private Dialog updialog;
	private Button office;
	private TextView messagex;

	/**
	 * Holds the downscaled camera image and is set only in the TAKE_PICTURE path.
	 */
	private Bitmap newBitmap;
	/**
	 * Set by the date dialog's OK button; only year, month and day reach the visible text, while
	 * hour and minute are stored but never sent.
	 */
	private int year, month, day, hour, minute;
	@ViewInject(R.id.work_stypea)
	private Spinner work_stypea;
	/**
	 * Request codes given to startActivityForResult and switched on in onActivityResult. With
	 * cropping on, both camera and album return as CROP, and the crop step returns as
	 * CROP_PICTURE.
	 */
	private static final int TAKE_PICTURE = 0;
	private static final int CHOOSE_PICTURE = 1;
	private static final int CROP = 2;
	private String filePath;
	private static final int CROP_PICTURE = 3;
	/**
	 * Divisor for both bitmap sides, so a 4000x3000 photo is shown at 800x600.
	 */
	private static final int SCALE = 5;
	/**
	 * Names the image to upload, relative to the external storage root. showdata is reached only
	 * while it is non-null.
	 */
	private String fileName;
	private String states;

	// 输入属性
	private String NAME = "";// 名称
	private String PRICE = "";// 店内价格
	private String POINTPRICE = "";// 点客价格
	private String REMARK = "";// 订单描述
	private String COMMI = "";// 红包金额
	private String ENDTIME = "";// 结束时间
	/**
	 * Starts empty and stays empty if the type request fails, in which case an empty shoptypeid is
	 * sent.
	 */
	private String SHOPTYPEID = "";// 类型id

	private List<String> list;// 数据集合
	private ArrayAdapter<String> adapter; // 设置适配器
	private List<ShopTypesBean> lists;// 类型数据

	/**
	 * Parsed only for the price rules in click; the server receives the string forms.
	 */
	private Double dkprice, storeprice, hongbaoprice;// 判断 实体
	private Window win;

	@Override
	protected int setLayoutContent(Bundle savedInstanceStat) {
		return R.layout.release;
	}

	@Override
	protected void initView() {
		titleName = "发布";
		// The spinner stays hidden but is still filled, so the type sent is lists.get(0), or a
		// later selection if one is made.
		work_stypea.setVisibility(View.GONE);
		GetTypeWork();
	}

	@OnClick({ R.id.image, R.id.data_day, R.id.releases_btn })
	private void click(View v) {
		switch (v.getId()) {
		case R.id.image:
			showPicturePicker(this, true);
			break;
		case R.id.data_day:// 时间选择器
			ShowDialog();
			break;
		case R.id.releases_btn:// 发布按钮
			if (Judgment()) {
				try {
					// If any of the three fields fails to parse, a toast is shown and the break
					// leaves the switch, so nothing is sent.
					dkprice = Double.parseDouble(dk_price.getText().toString());// 点客 价格
					// 店面
					// 价格
					storeprice = Double.parseDouble(store_price.getText().toString());
					hongbaoprice = Double.parseDouble(hb_price.getText().toString());// 分享
					// 红包
				} catch (NumberFormatException e) {
					T.show(mContext, "价格格式不正确", 300);
					break;
				}
				// Minimum commission, 5% of the dk price: a dk price of 200 gives 10.0, so a
				// commission of 9 is rejected.
				double x = dkprice / 100 * 5;// 点客的5%
				Log.d("/////", x + "");
				// Rejects a dk price above the store price; for example, dk 120 against store 100
				// shows the dialog and stops submission.
				if (dkprice > storeprice) {
					// 提示框
					updialog = new AlertDialog.Builder(this).create();
					updialog.show();
					win = updialog.getWindow();
					win.setContentView(R.layout.dialog_item);
					win.findViewById(R.id.updiglo);
					office = (Button) win.findViewById(R.id.ok);
					messagex = (TextView) win
							.findViewById(R.id.message);

					office.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							updialog.cancel();
						}
					});
					break;
				} else if (hongbaoprice < x) {
					// 提示框
					updialog = new AlertDialog.Builder(this).create();
					updialog.show();
					win = updialog.getWindow();
					win.setContentView(R.layout.dialog_item);
					win.findViewById(R.id.updiglo);
					office = (Button) win.findViewById(R.id.ok);
					messagex = (TextView) win
							.findViewById(R.id.message);
					messagex.setText("您分享的红包不能低于点客价格的5%");
					office.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							updialog.cancel();
						}
					});
					break;
				}
				// The upload goes ahead only after an image name has been recorded by the camera
				// or crop paths.
				if (fileName != null) {
					showdata();
				} else {
					T.show(mContext, "请先选择作品图片", 300);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored, so a backed-out camera or crop leaves the earlier image
		// and fileName in place.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case TAKE_PICTURE:
				// The non-crop camera path told the camera to write image.jpg. The photo is
				// decoded, shrunk by SCALE, saved again under a millisecond timestamp name and
				// displayed.
				Bitmap bitmap = BitmapFactory
						.decodeFile(Environment.getExternalStorageDirectory()
								+ "/image.jpg");
				newBitmap = ImageTools.zoomBitmap(bitmap, bitmap.getWidth() / SCALE,
						bitmap.getHeight() / SCALE);
				bitmap.recycle();
				ImageTools.savePhotoToSDCard(newBitmap, Environment
						.getExternalStorageDirectory().getAbsolutePath(),
						String.valueOf(System.currentTimeMillis()));
				image.setImageBitmap(newBitmap);
				break;
			// Album pick without cropping shows a scaled copy but leaves fileName as it was.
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
								photo.getWidth() / SCALE, photo.getHeight() / SCALE);
						// 释放原始图片占用的内存，防止out of memory异常发生
						photo.recycle();
						// 显示图片
						image.setImageBitmap(smallBitmap);
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			// An album result carries a content URI in data. A camera result given EXTRA_OUTPUT
			// carries none, so the name saved in the "temp" preferences before launch is read back
			// to rebuild the file URI.
			case CROP:
				Uri uri = null;
				if (data != null && data.getData() != null) {
					uri = data.getData();
					System.out.println("Data");
					// URI不是本界面的文件，剪切后的图片存为image.jpg
					fileName = null;
				} else {
					System.out.println("File");
					@SuppressWarnings("deprecation")
					SharedPreferences prefs = getSharedPreferences("temp",
							Context.MODE_PRIVATE);
					fileName = prefs.getString("tempName", "");
					uri = Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), fileName));
				}
				// Both sources are sent through the crop screen, and the result comes back as
				// CROP_PICTURE.
				cropImage(uri, 200, 200, CROP_PICTURE);
				break;
			// First tries to decode the file path of a returned URI. Failing that, it takes the
			// "data" bitmap extra (requested by return-data), rewrites it to image.jpg at JPEG
			// quality 100 and points fileName there.
			case CROP_PICTURE:
				Bitmap photo = null;
				Uri photoUri = data.getData();
				if (photoUri != null) {
					photo = BitmapFactory.decodeFile(photoUri.getPath());
				}
				if (photo == null) {
					Bundle extra = data.getExtras();
					if (extra != null) {
						photo = (Bitmap) extra.get("data");
						try {
							File f = new File(Environment
									.getExternalStorageDirectory(),
									"/image.jpg");
							// Removes any earlier image.jpg so the new crop replaces it.
							if (f.exists()) {
								f.delete();
							}
							FileOutputStream fos = new FileOutputStream(f);
							photo.compress(Bitmap.CompressFormat.JPEG, 100, fos);
							fos.flush();
							fos.close();
							fileName = "image.jpg";
						} catch (Exception e) {

						}
					}
				}
				// photo may still be null here if neither a URI nor the data extra gave a bitmap.
				image.setImageBitmap(photo);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 拍照或本地相册选择
	 * 
	 * @param context
	 * @param isCrop
	 */
	public void showPicturePicker(Context context, final boolean isCrop) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("图片来源");
		builder.setNegativeButton("取消", null);
		builder.setItems(new String[] { "拍照", "相册" },
				new DialogInterface.OnClickListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onClick(DialogInterface dialog, int which) {
						int REQUEST_CODE;
						switch (which) {
						case 0:
							fileName = null;
							Intent openCameraIntent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);

							if (isCrop) {
								// 剪切
								REQUEST_CODE = CROP;

								// Deletes the photo named by the previous tempName before storing
								// a new timestamp name, so only the latest camera shot for
								// cropping is kept on disk.
								SharedPreferences share = getSharedPreferences(
										"temp", Context.MODE_PRIVATE);
								ImageTools.deletePhotoAtPathAndName(Environment
										.getExternalStorageDirectory()
										.getAbsolutePath(), share.getString(
										"tempName", ""));
								fileName = System.currentTimeMillis() + ".jpg";
								// 保存用户当前拍照后的temp命
								SharedPreferences.Editor edit = share.edit();
								edit.putString("tempName", fileName);
								// commit() writes the name synchronously, so it is stored before
								// the camera activity starts and can be read back in the CROP
								// case.
								edit.commit();
							} else {
								// 不剪切
								REQUEST_CODE = TAKE_PICTURE;

								// The fixed name that the TAKE_PICTURE case decodes.
								fileName = "image.jpg";
							}

							Uri imageUri = Uri.fromFile(new File(Environment
									.getExternalStorageDirectory(), fileName));
							openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
									imageUri);
							startActivityForResult(openCameraIntent,
									REQUEST_CODE);
							break;
						case 1:
							Intent openAlbumIntent = new Intent(
									Intent.ACTION_GET_CONTENT);
							if (isCrop) // 剪切
								REQUEST_CODE = CROP;
							else
								REQUEST_CODE = CHOOSE_PICTURE;
							// Asks for any image type from external media.
							openAlbumIntent.setDataAndType(
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									"image/*");
							startActivityForResult(openAlbumIntent,
									REQUEST_CODE);
							break;
						default:
							break;
						}
					}
				});
		builder.create().show();
	}

	/**
	 * 剪切图片
	 * 
	 * @param uri
	 */
	public void cropImage(Uri uri, int outputX, int outputY, int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("outputFormat", "JPEG");// 图片格式
		intent.putExtra("noFaceDetection", true);// 取消人脸识别
		intent.putExtra("return-data", true);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * 网络请求数据
	 */
	public void showdata() {
		RequestParams params = new RequestParams();
		try {

			params.addBodyParameter("userid", SPUtil.getUserId(mContext));// 用户id
			params.addBodyParameter("price", PRICE);// 店内价格
			params.addBodyParameter("pointPrice", POINTPRICE);// 点客价格
			params.addBodyParameter("commi", COMMI);// 红包
			params.addBodyParameter("remark", REMARK);// 描述
			params.addBodyParameter("endTime", ENDTIME);// 日期
			params.addBodyParameter("shoptypeid", SHOPTYPEID);// 种类
			// 图片
			params.addBodyParameter("img", new File(Environment
					.getExternalStorageDirectory(), fileName));
			params.addBodyParameter("name", NAME);// 作品名称
		} catch (Exception e) {
		}
		// 请求服务器
		String path = Comm.PUBLISHED_WORKSJS;
		httpUtils.send(HttpRequest.HttpMethod.POST, path, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						T.showShort(mContext, "网络异常,请连接网络");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.d("技师发布 返回值 ==" + responseInfo.result);
						try {
							JSONObject json = new JSONObject(responseInfo.result);
							String state = json.optString("state");
							String message = json.optString("message");
							String code = json.optString("code");
							// Only the literal "success" counts; a missing state reads as an empty
							// string via optString and takes the else branch.
							if ("success".equals(state)) {// 请求成功
								T.showShort(mContext, message + "");
								finish();
							} else {
								T.showShort(mContext, message + "");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 判断输入信息
	 * 
	 * @return
	 */
	private boolean Judgment() {
		boolean b = false;
		NAME = produce_name.getText().toString().trim();
		PRICE = store_price.getText().toString().trim();
		POINTPRICE = dk_price.getText().toString().trim();
		COMMI = hb_price.getText().toString().trim();
		REMARK = message.getText().toString().trim();
		ENDTIME = data_day.getText().toString().trim();
		// The unchanged placeholder text means no date was picked, so endTime is sent empty.
		if (ENDTIME.equals("限时抢购日期(选填,店内促销产品可选择此项)")) {
			ENDTIME = "";
		}
		if (!"".equals(NAME) && NAME != null) {
			if (!"".equals(PRICE) && PRICE != null) {
				if (!"".equals(POINTPRICE) && POINTPRICE != null) {
					if (!"".equals(COMMI) && COMMI != null) {
						b = true;
					} else {
						hb_price.requestFocus();
						hb_price.setError("红包分享佣金不能为空");
					}
				} else {
					dk_price.requestFocus();
					dk_price.setError("点客价格不能为空");
				}
			} else {
				store_price.requestFocus();
				store_price.setError("店面价格不能为空");
			}
		} else {
			produce_name.requestFocus();
			produce_name.setError("作品名称不能为空");

		}
		return b;
	}

	/**
	 * 请求数据 获取类型
	 */
	@SuppressWarnings("deprecation")
	private void GetTypeWork() {
		// 请求服务器
		String path = Comm.GET_TYPE_OF_WORK + "?uid="
				+ SPUtil.getUserId(mContext) + Comm.time();
		LogUtils.d("获取作品类型 的路径==" + path);

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, path,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						T.showShort(mContext, "当前网络不可用，请检查网络设置");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.d("获取作品类型 返回值 ==" + responseInfo.result);
						try {
							JSONObject json = new JSONObject(responseInfo.result);
							String state = json.optString("state");
							String message = json.optString("message");
							String code = json.optString("code");
							lists = ShopTypesBean.getJsonArr(json, "shopTypes");
							list = new ArrayList<String>();
							if ("success".equals(state)) {// 请求成功
								// An empty type list reaches get(0), which throws; the outer catch
								// then logs it and the spinner stays empty.
								SHOPTYPEID = lists.get(0).getId();
								// Each pass rebuilds the adapter and the listener over the growing
								// name list, so after the loop the spinner shows every name.
								for (ShopTypesBean shopbean : lists) {
									list.add(shopbean.getName());
									adapter = new ArrayAdapter<String>(
											ReleasePersonWork.this,
											android.R.layout.simple_spinner_item, list);
									adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
									work_stypea.setAdapter(adapter);
									work_stypea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
										@Override
										public void onItemSelected(
												AdapterView<?> parent, View view,
												int position, long id) {
											String st = work_stypea
													.getSelectedItem().toString();// 当前选中项
											try {
												// Spinner positions match indexes in lists because
												// the names were added in the same order.
												SHOPTYPEID = lists.get(position)
														.getId();
											} catch (Exception e) {
											}

										}

										@Override
										public void onNothingSelected(
												AdapterView<?> parent) {

										}
									});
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

	/**
	 * 日期选择器
	 */
	private void ShowDialog() {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.datepicker_timepicker);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		window.setWindowAnimations(R.style.AnimBottom);
		window.setGravity(Gravity.BOTTOM);
		datepicker = (DatePicker) window.findViewById(R.id.datepicker);
		timepicker = (TimePicker) window.findViewById(R.id.timepicker);
		timepicker.setIs24HourView(true);
		ok = (TextView) window.findViewById(R.id.ok);
		cancel = (TextView) window.findViewById(R.id.cancel);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 获取日期信息
				year = datepicker.getYear();
				// DatePicker months are zero-based, so index 2 becomes 3. No zero padding is
				// added, so the text reads like year-3-5.
				month = datepicker.getMonth() + 1;
				day = datepicker.getDayOfMonth();
				// 获取时间信息
				hour = timepicker.getCurrentHour();
				minute = timepicker.getCurrentMinute();
				String time = year + "-" + month + "-" + day;
				data_day.setText(time);
				dialog.cancel();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

}
