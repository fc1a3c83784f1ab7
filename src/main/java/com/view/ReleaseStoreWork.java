/*
 * An Android screen for publishing a shop item: it collects a name, store price, point price,
 * share commission, remark, optional end date, an image and a type id, then posts them as a
 * multipart request to Comm.PUBLISHED_WORKS. initView fetches the item types, which set
 * SHOPTYPEID. Tapping the image opens a camera-or-gallery chooser; the results come back through
 * onActivityResult, whose crop step sets fileName, the image name relative to external storage.
 * The release button runs Judgment, which copies the trimmed inputs into the string fields, then
 * checks the parsed prices, and then calls showdata, which sends those string fields together with
 * fileName.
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
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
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

// 店铺发布
public class ReleaseStoreWork extends BaseActivity {
	/**
	 * These request codes go to startActivityForResult and are matched in onActivityResult. When
	 * cropping is asked for, both the camera and the gallery use CROP, and the crop activity
	 * answers with CROP_PICTURE.
	 */
	private static final int TAKE_PICTURE = 0;
	private static final int CHOOSE_PICTURE = 1;
	private static final int CROP = 2;
	private static final int CROP_PICTURE = 3;
	/**
	 * Divides both sides of the TAKE_PICTURE and CHOOSE_PICTURE bitmaps; for example, 2000x1500
	 * becomes 400x300.
	 */
	private static final int SCALE = 5;// 照片缩小比例
	@ViewInject(R.id.image)
	private RoundAngleImageView image = null;
	@ViewInject(R.id.data_day)
	private TextView data_day; // 截至时间
	/* 压缩后的图片 */
	private Bitmap newBitmap;
	/**
	 * showdata uploads the file with this name from the external storage root, and the release
	 * button refuses to submit while it is null.
	 */
	private String fileName;
	private String filePath;

	private TextView ok, cancel, messagex;
	private DatePicker datepicker;
	private TimePicker timepicker;
	//提示dialog
	private Window win;
	private Dialog updialog;
	private Button office;

	private int year;
	private int month;
	private int day;
	private int hour;
	private int minute;

	@ViewInject(R.id.produce_name)
	private EditText produce_name;// 产品名称
	@ViewInject(R.id.store_price)
	private EditText store_price;// 店面价格
	@ViewInject(R.id.dk_price)
	private EditText dk_price;// 点客价格
	@ViewInject(R.id.hb_price)
	private EditText hb_price;// 红包分享佣金
	@ViewInject(R.id.message)
	private EditText message;// 备注信息

	/**
	 * Judgment fills these with trimmed input text, and showdata sends them as they are; the
	 * parsed Double fields are used only for the checks in click.
	 */
	private String NAME = "";
	private String PRICE = ""; // 店面价格
	private String POINTPRICE = ""; // 点客价格
	private String REMARK = ""; // 描述信息
	private String COMMI = ""; // 分享佣金
	private String ENDTIME = ""; // 过期时间
	/**
	 * Stays empty until the type response arrives; after that it holds the id of the first type or
	 * of the selected one.
	 */
	private String SHOPTYPEID = ""; // 作品类型
	private String states;

	@Override
	protected int setLayoutContent(Bundle savedInstanceStat) {
		return R.layout.release;
	}

	@Override
	protected void initView() {
		titleName = "发布";
		// The type spinner is hidden, so the type sent is the one preset when GetTypeWork's
		// response arrives.
		work_stypea.setVisibility(View.GONE);
		GetTypeWork();
	}

	private LinearLayout.LayoutParams layoutParams;
	@ViewInject(R.id.releases_btn)
	private TextView releases_btn;
	@ViewInject(R.id.work_stypea)
	private Spinner work_stypea;
	private Double dkprice;
	private Double storeprice;
	private Double hongbaoprice;
	private List<String> list; // 作品类型集合
	private List<ShopTypesBean> lists; // 作品类型集合
	private ArrayAdapter<String> adapter;

	@OnClick({ R.id.image, R.id.data_day, R.id.releases_btn })
	private void click(View v) {
		switch (v.getId()) {
		case R.id.image:
			showPicturePicker(this, true);
			break;
		case R.id.data_day:
			ShowDialog();
			break;
		case R.id.releases_btn:
			
			//判断输入是否为空，不为空走提交流程。
			if (Judgment()) {
				try {
					// Input such as "abc" or "." throws; the handler shows a toast and the break
					// leaves the switch without submitting.
					dkprice = Double.parseDouble(dk_price.getText().toString());
					storeprice = Double.parseDouble(store_price.getText()
							.toString());
					hongbaoprice = Double.parseDouble(hb_price.getText()
							.toString());
				} catch (NumberFormatException e) {
					T.show(mContext, "价格格式不正确", 300);
					break;
				}
				//用于判断分享佣金不低于点客价格的5%
				double x=((dkprice / 100) * 5);
				Log.d("/////", x+"");
				// The point price is checked against the store price first, then the commission;
				// equal prices pass. The upload runs only when both checks pass and an image has
				// been chosen.
				if (dkprice > storeprice) {
					//点客价格不能大于店面价格
					updialog = new AlertDialog.Builder(this).create();
					updialog.show();
					win = updialog.getWindow();
					win.setContentView(R.layout.dialog_item); //设置弹出框加载的布局
					win.findViewById(R.id.updiglo);
					office = (Button) win.findViewById(R.id.ok);
					messagex = (TextView) win.findViewById(R.id.message);
					office.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							updialog.cancel();
							return;
						}
					});
				} else {
										if (hongbaoprice<x) {
											//红包不能低于点客价格的5%
						updialog = new AlertDialog.Builder(this).create();
						updialog.show();
						win = updialog.getWindow();
						win.setContentView(R.layout.dialog_item); //设置弹出框加载的布局
						win.findViewById(R.id.updiglo);
						office = (Button) win.findViewById(R.id.ok);
						messagex = (TextView) win.findViewById(R.id.message);
						messagex.setText("您分享的红包不能低于点客价格的5%");
						office.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								updialog.cancel();
								return;
							}
						});
					} else {
						// fileName is set only by the camera branch of the picker or by a crop
						// result that writes image.jpg.
						if(fileName!=null){
							showdata();
						}else{
							T.show(mContext, "请先选择作品图片", 300);	
						}
					}
					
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
		// Cancelled or failed results are ignored, so fileName and the preview keep their earlier
		// values.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case TAKE_PICTURE:
				// Reads the image.jpg the camera wrote to the EXTRA_OUTPUT path, shows a copy
				// shrunk by SCALE and saves that copy under a millisecond name. fileName stays
				// "image.jpg", so the full-size capture is the file uploaded.
				Bitmap bitmap = BitmapFactory.decodeFile(Environment
						.getExternalStorageDirectory() + "/image.jpg");
				newBitmap = ImageTools.zoomBitmap(bitmap,
						bitmap.getWidth() / SCALE, bitmap.getHeight() / SCALE);
				bitmap.recycle();
				ImageTools.savePhotoToSDCard(newBitmap, Environment
						.getExternalStorageDirectory().getAbsolutePath(), String
						.valueOf(System.currentTimeMillis()));
				image.setImageBitmap(newBitmap);
				break;
			case CHOOSE_PICTURE:
				// Only the preview is updated here; fileName is left as it was.
				ContentResolver resolver = getContentResolver();
				Uri originalUri = data.getData(); // 获得图片的uri

				Bitmap bm = null;
				try {
					bm = MediaStore.Images.Media.getBitmap(resolver,
							originalUri);
					if (bm != null) {
						Bitmap bitmap1 = ImageTools.zoomBitmap(bm,
								bm.getWidth() / SCALE, bm.getHeight() / SCALE);
						bm.recycle();
						image.setImageBitmap(bitmap1);
					}

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				break;
			// A gallery pick returns a content Uri in data. A camera capture made with
			// EXTRA_OUTPUT returns no Uri, so the path is rebuilt from the name saved in the
			// "temp" preferences. Both then go to cropping, which answers with CROP_PICTURE.
			case CROP:
				Uri uri;
				if (data != null && data.getData() != null) {
					uri = data.getData();
					System.out.println("Data");
					// uri不是本界面的文件，剪切后的图片存为image.jpg
					fileName = null;
				} else {
					System.out.println("File");
					fileName = getSharedPreferences("temp",
							Context.MODE_PRIVATE).getString(
							"tempName", "");
					uri = Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), fileName));
				}
				cropImage(uri, 200, 200, CROP_PICTURE);
				break;
			case CROP_PICTURE:
				Bitmap photo = null;
				// Tries the returned Uri's file path first. If that decodes to nothing, it uses
				// the bitmap from the "data" extra, replaces image.jpg with it as a JPEG at
				// quality 100 and sets fileName. Any write failure is swallowed, and fileName
				// keeps its old value.
				Uri photoUri = data.getData();
				if (photoUri != null) {
					photo = BitmapFactory.decodeFile(photoUri.getPath());
				}
				if (photo == null) {
					Bundle extra = data.getExtras();
					if (extra != null) {
						photo = (Bitmap) extra.get("data");
						try {
							File file = new File(
									Environment.getExternalStorageDirectory(),
									"/image.jpg");
							if (file.exists()) {
								file.delete();
							}
							FileOutputStream outputStream = new FileOutputStream(
									file);
							photo.compress(Bitmap.CompressFormat.JPEG, 100,
									outputStream);
							outputStream.flush();
							outputStream.close();
							fileName = "image.jpg";
						} catch (Exception ex) {
						}
					}
				}
				image.setImageBitmap(photo);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * With isCrop true, both sources use the CROP code; otherwise they use TAKE_PICTURE or
	 * CHOOSE_PICTURE. The click handler always passes true.
	 */
	public void showPicturePicker(Context context, boolean isCrop) {
		final boolean crop = isCrop;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("图片来源");
		builder.setNegativeButton("取消", null);
		builder.setItems(new String[] { "拍照", "相册" },
				new DialogInterface.OnClickListener() {
					// Set on each tap, just before startActivityForResult uses it.
					int REQUEST_CODE;

					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							// Camera branch: with cropping on, it deletes the previous temp
							// capture named in the preferences and stores a new "<millis>.jpg"
							// name. commit writes synchronously, so the CROP handler can read the
							// name back from preferences.
							fileName = null;
							Intent intent1 = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							if (crop) {
								REQUEST_CODE = CROP;
								SharedPreferences sp = getSharedPreferences(
										"temp", Context.MODE_PRIVATE);
								ImageTools.deletePhotoAtPathAndName(
										Environment
												.getExternalStorageDirectory()
												.getAbsolutePath(), sp
												.getString("tempName", ""));
								fileName = String.valueOf(System
										.currentTimeMillis())
										+ ".jpg";
								SharedPreferences.Editor editor = sp.edit();
								editor.putString("tempName", fileName);
								editor.commit();
							} else {
								REQUEST_CODE = TAKE_PICTURE;
								fileName = "image.jpg";
							}
							Uri imageUri = Uri.fromFile(new File(Environment
									.getExternalStorageDirectory(), fileName));
							intent1.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
							startActivityForResult(intent1, REQUEST_CODE);
							break;

						case 1:
							// Gallery branch: a GET_CONTENT request for any image type, with no
							// output file; the image comes back as a Uri in the result.
							Intent intent2 = new Intent(
									Intent.ACTION_GET_CONTENT);
							if (crop) {
								REQUEST_CODE = CROP;
							} else {
								REQUEST_CODE = CHOOSE_PICTURE;
							}
							intent2.setDataAndType(
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									"image/*");
							startActivityForResult(intent2, REQUEST_CODE);
							break;
						default:
							break;
						}
					}
				});
		builder.create().show();
	}

	/**
	 * Asks a crop activity for a square 200x200 JPEG. Because return-data is true, the bitmap can
	 * come back in the "data" extra that the CROP_PICTURE branch reads.
	 */
	public void cropImage(Uri uri, int outputX, int outputY, int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("outputFormat", "JPEG");// 返回格式
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, requestCode);
	}

	// 发布请求

	public void showdata() {
		// The user id comes from SPUtil. An exception while adding parameters is swallowed, and
		// the request is still sent with whatever parameters were added.
		RequestParams params = new RequestParams();
		try {
			params.addBodyParameter("name", NAME);
			params.addBodyParameter("price", PRICE);
			params.addBodyParameter("pointPrice", POINTPRICE);
			params.addBodyParameter("commi", COMMI);
			params.addBodyParameter("remark", REMARK);
			params.addBodyParameter("endTime", ENDTIME);
			params.addBodyParameter("userid", SPUtil.getUserId(mContext));
			params.addBodyParameter("shoptypeid", SHOPTYPEID);
			File share_img = new File(Environment
					.getExternalStorageDirectory(), fileName);
			params.addBodyParameter("img", share_img);
		} catch (Exception e) {
		}
		// Uses the shared BaseActivity.httpUtils, while GetTypeWork creates its own HttpUtils
		// instance.
		BaseActivity.httpUtils.send(HttpRequest.HttpMethod.POST,
				Comm.PUBLISHED_WORKS,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						T.showShort(mContext, "当前网络不可用，请检查网络设置");
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						LogUtils.d("店铺发布 返回值 ==" + info.result);
						try {
							// A "success" state shows the server message and closes the screen;
							// any other state shows the message and stays open. JSON errors are
							// only logged.
							JSONObject json = new JSONObject(info.result);
							String  state = json.optString("state");
							String  message = json.optString("message");
							String  code = json.optString("code");
							if ("success".equals(state)) {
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

	//判断文本框是否输入数值 
	private boolean Judgment() {
		// Fields are checked in order: name, store price, point price, commission. Only the first
		// empty one gets focus and an error, and it returns false. The remark and end date are
		// optional.
		boolean valid = false;
		NAME = produce_name.getText().toString().trim();
		PRICE = store_price.getText().toString().trim();
		POINTPRICE = dk_price.getText().toString().trim();
		COMMI = hb_price.getText().toString().trim();
		REMARK = message.getText().toString().trim();
		ENDTIME = data_day.getText().toString().trim();
		// The date view still shows its hint text when no date was picked; that text is compared
		// literally and turned into an empty end time.
		if(ENDTIME.equals("限时抢购日期(选填,店内促销产品可选择此项)")){
			ENDTIME="";
		}
		if ("".equals(NAME)||NAME==null) {
			produce_name.requestFocus();
			produce_name.setError("作品名称不能为空");
		} else if ("".equals(PRICE)||PRICE==null) {
			store_price.requestFocus();
			store_price.setError("店面价格不能为空");
		} else if ("".equals(POINTPRICE)||POINTPRICE==null) {
			dk_price.requestFocus();
			dk_price.setError("点客价格不能为空");
		} else if ("".equals(COMMI)||COMMI==null) {
			hb_price.requestFocus();
			hb_price.setError("红包分享佣金不能为空");
		} else {
			valid = true;
		}

		return valid;
	}

	
	//获取网络数据
	/**
	 * 发布作品类型请求
	 */
	private void GetTypeWork() {
		// A GET request with the user id as uid, followed by Comm.time().
		String path = Comm.GET_TYPE_OF_WORK + "?uid="
				+ SPUtil.getUserId(mContext) + Comm.time();
		LogUtils.d("获取作品类型 的路径==" + path);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, path,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> info) {
						LogUtils.d("获取作品类型 返回值 ==" + info.result);
						try {
							JSONObject json = new JSONObject(info.result);
							String  state = json.optString("state");
							String  message = json.optString("message");
							String  code = json.optString("code");
							// The types are parsed before the state is checked; a parse exception
							// goes to the catch below.
							lists = ShopTypesBean.getJsonArr(json, "shopTypes");
							// 准备数据
							list = new ArrayList<String>();
							if ("success".equals(state)) {
								// Preselects the first type. An empty list throws here, the catch
								// below logs it, and SHOPTYPEID stays empty.
								SHOPTYPEID = lists.get(0).getId();
								Log.d("/////", SHOPTYPEID);
								// list is filled in the same order as lists, so a spinner position
								// also indexes lists in the selection listener.
								for (ShopTypesBean shopbean : lists) {
									list.add(shopbean.getName());
									adapter = new ArrayAdapter<String>(
											ReleaseStoreWork.this,
											android.R.layout.simple_spinner_item,
											list);
									adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
									work_stypea.setAdapter(adapter);
									work_stypea
											.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
												@Override
												public void onItemSelected(
														AdapterView<?> parent,
														View view,
														int position, long id) {
													String tv = work_stypea
															.getSelectedItem()
															.toString();
													// Maps the selected spinner position back to the
													// matching type's id, replacing the preselected
													// first one.
													SHOPTYPEID = lists.get(
															position).getId();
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

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						T.showShort(mContext, "当前网络不可用，请检查网络设置");
					}
				});
	}

	/**
	 * Shows a full-width dialog at the bottom of the screen with date and 24-hour time pickers.
	 */
	private void ShowDialog() {
		AlertDialog dialog = new AlertDialog.Builder(this).create();

		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.datepicker_timepicker);
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);// 设置大小
		window.setWindowAnimations(R.style.AnimBottom);// 设置动画
		window.setGravity(Gravity.BOTTOM);// 设置位置

		datepicker = (DatePicker) window.findViewById(R.id.datepicker);
		timepicker = (TimePicker) window.findViewById(R.id.timepicker);
		timepicker.setIs24HourView(true);
		ok = (TextView) window.findViewById(R.id.ok);
		cancel = (TextView) window.findViewById(R.id.cancel);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				year = datepicker.getYear();
				// DatePicker months start at 0, so +1 gives calendar months; for example, 0
				// becomes 1.
				month = datepicker.getMonth() + 1;
				day = datepicker.getDayOfMonth();
				hour = timepicker.getCurrentHour();
				minute = timepicker.getCurrentMinute();
				// Unpadded "year-month-day", such as "Y-3-5". Only this date text reaches data_day
				// and endTime; the hour and minute are stored but not sent.
				String dateStr = year + "-" + month + "-" + day;
				data_day.setText(dateStr);
				dialog.cancel();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.cancel();
			}
		});
	}
}
