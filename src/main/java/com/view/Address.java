/*
 * Shows one shop on a Baidu map. initView asks the server for the shop's details using the ShopId
 * extra. On a success state it stores the name, address, image and coordinates, sets up the map
 * and a location client, and starts locating. The first location callback builds a one-item list
 * from those stored fields and places a marker for it. Tapping the marker opens a bubble with the
 * image, name and description parsed from the marker's info string, and onDestroy stops locating
 * and releases the map.
 */
package com.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.bean.BDMapData;
import com.bean.StoreDetailsBean;
import com.dralero.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.utils.Comm;
import com.utils.RoundAngleImageView;
import com.utils.SPUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/************************************************************
 * 功能： 地址
 ************************************************************/
@SuppressWarnings("deprecation")
public class Address extends BaseActivity implements View.OnClickListener{
	
	@ViewInject(R.id.mapView_client_raise)
	private  MapView mMapView;//百度地图
	private BaiduMap mBaiduMap;//百度地图控制类
	private InfoWindow infoWindow;//气泡
	/**
	 * Built by initMapDataList from the stored shop fields; addOverlay needs it to hold at least
	 * one entry.
	 */
	private List<BDMapData> bdMapClientList;//经纬度集合
	private double latitude;//纬度
	private double longitude;//经度
	private BDMapData  bdMapData;//对象
	// 定位客户端
	private LocationClient mLocationClient = null;
	public BDLocationListener mBDListener = new MyLocationListener();//定位监听
	/**
	 * Location updates keep arriving every second; this flag lets only the first one show the
	 * failure dialog and add the marker.
	 */
	private boolean isFirstLocate = true;//是不是第一次定位（true 第一次定位 ；false 第二次定位）
	private StoreDetailsBean  StoreBean;//店铺对象
	private String ShopId="";//店铺ID
	private String StoreName;//店铺名称
	private String StoreAddress;//店铺地址
	private String Storepath;//店铺图片
	private double Lat;//店铺纬度
	private double Lon;//店铺经度

	@Override
	protected int setLayoutContent(Bundle savedInstanceStat) {
		return R.layout.address;
	}

	@Override
	protected void initView() {
		titleName = "地图";
			Intent intent = getIntent();
			ShopId = intent.getStringExtra("ShopId");
			final String path = Comm.SHOP_DETAILS + "?id="+ShopId+"&userid="+SPUtil.getUserId(mContext)+Comm.time();
			LogUtils.d("店铺详情 的路径=="+path);
			new HttpUtils().send(HttpRequest.HttpMethod.GET, path, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					LogUtils.d("店铺详情 返回值 =="+responseInfo.result);
					
					try {
						JSONObject jobj = new JSONObject(responseInfo.result);
						String state = jobj.optString("state");
						String message = jobj.optString("message");
						StoreBean = StoreDetailsBean.getJsonObj(jobj,"shop");
						if("success".equals(state)){
							StoreName = StoreBean.getName();
							// City and street are joined without a separator.
							StoreAddress = StoreBean.getCity()+StoreBean.getAddress();
							 Storepath = Comm.ADDRESST+StoreBean.getImg().trim();
							Lat= StoreBean.getLat();
							Lon = StoreBean.getLon();
							//初始化地图sdk，获取百度地图对象
							SDKInitializer.initialize(getApplicationContext());
							mMapView.showZoomControls(false);//隐藏缩放按钮
							// Set only on a success response; if the request fails or the state
							// differs, mBaiduMap and mLocationClient stay null.
							mBaiduMap = mMapView.getMap();
							mBaiduMap.setMyLocationEnabled(true);//开启定位图层
							mBaiduMap.setMaxAndMinZoomLevel(13, 7);//地图最大、最小级别  
							//声明LocationClient类
							mLocationClient = new LocationClient(getApplicationContext());
							//注册监听函数(定位监听)
							mLocationClient.registerLocationListener(mBDListener);
							// Options must be in place before mLocationClient.start() at the end
							// of this block.
							initLocation();
							mBaiduMap.setOnMarkerClickListener( new BaiduMap.OnMarkerClickListener() {
								@Override
								public boolean onMarkerClick(final Marker marker) {
									// addOverlay writes the info string as 店铺名:…描述:…图片:…, so the
									// labels also act as separators.
									String info = (String) marker.getExtraInfo().get("info");
									// 创建InfoWindow展示的view
									View co = LayoutInflater.from(mContext).inflate(R.layout.map_address, null);
									RoundAngleImageView  image = (RoundAngleImageView) co.findViewById(R.id.image);
									TextView	store_name=(TextView) co.findViewById(R.id.store_name);		
									TextView	store_message=(TextView) co.findViewById(R.id.store_message);
									Log.d("店铺信息", info);
									// Splitting on colons gives [店铺名, name描述, description图片,
									// path…]; the trailing labels are stripped below.
									String arry[] = info.split(":");
									// The image path is everything after the 3-character 图片:
									// label, so a colon inside the path does not cut it short.
									bitmapUtils.display(image, info.substring(info.indexOf("图片:")+3));
									store_name.setText(arry[1].replace("描述", ""));
									store_message.setText(arry[2].replace("图片", ""));
									InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
										@Override
										public void onInfoWindowClick() {
											mBaiduMap.hideInfoWindow();
										}
									};

									LatLng ll = marker.getPosition();
									Point p = mBaiduMap.getProjection().toScreenLocation(ll);
									// Moves the bubble anchor 90 screen pixels above the marker so
									// it does not cover the icon; the projection then converts the
									// point back to map coordinates.
									p.y -= 90;
									LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p);
									//创建InfoWindow
									infoWindow = new InfoWindow(co, llInfo,0);
									//显示气泡
									mBaiduMap.showInfoWindow(infoWindow);
									// Recentres the map on the marker itself, not on the shifted
									// bubble point.
									MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(ll);
									mBaiduMap.setMapStatus(status);
									// Returning true marks the click as handled.
									return true;
								}
							});
							
							mLocationClient.start();//启动定位
						}else{
							com.utils.T.showShort(mContext, message+"");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
							
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					com.utils.T.showShort(mContext, "当前网络不可用，请检查网络设置");
				}
			});
	}
	
	private class MyLocationListener implements BDLocationListener {

		//定位结果返回调用
		@Override
		public void onReceiveLocation(BDLocation bdLocation) {
			latitude = bdLocation.getLatitude();
			longitude = bdLocation.getLongitude();
			// 是否首次定位
			if(isFirstLocate){
				boolean isLocateFailed ;
				isLocateFailed = false;
				// GPS定位、网络定位、离线定位成功
				if(bdLocation.getLocType()== 61 || bdLocation.getLocType()== 161 || bdLocation.getLocType()== 66){
					isLocateFailed = false;
				}else if(bdLocation.getLocType()== 167 || bdLocation.getLocType()== 63 || bdLocation.getLocType()== BDLocation.TypeCriteriaException){
					// 服务端错误、网络异常、定位条件不足导致定位失败
					isLocateFailed = true;
				}
				
				// A failure still goes on to show the shop marker, because the marker uses the
				// server's coordinates rather than the device location.
				if(isLocateFailed){
					simpleDialog();
				}

				// Must run before addOverlay, which iterates the list built here.
				initMapDataList();
				addOverlay();
				isFirstLocate = false;
			}
		}
	}

	/** 
	 * 显示地图标注
	 */
	private void addOverlay(){
		// After the loop this holds the last position, and the map centres on it; with one shop,
		// it centres on that shop.
		LatLng point = null;
		BitmapDescriptor bitmap = BitmapDescriptorFactory
		.fromResource(R.drawable.icon_potion);//显示的图标
        for (BDMapData data : bdMapClientList) {
            point = new LatLng(data.getLatitude(), data.getLongitude());
            //图标
            MarkerOptions option = new MarkerOptions()
            .position(point)
            .icon(bitmap);
            //在地图上添加Marker，并显示
            Marker marker = (Marker) mBaiduMap.addOverlay(option);
			Bundle bundle=new Bundle();  
			// onMarkerClick parses this exact label format, so changing one means changing the
			// other.
			bundle.putSerializable("info", "店铺名:"+data.getName()+"描述:"+data.getStorems()+"图片:"+data.getImagepath());  
			marker.setExtraInfo(bundle);
        }
     //定义地图状态
        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(point, 19);
        mBaiduMap.setMapStatus(msu);
	}
	
	/** 
	 * 根据需求定制参数
	 */
	private void initLocation(){
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy );
		// bd09ll fixes use the map's own coordinate system, so they can be placed on it directly.
		option.setCoorType("bd09ll");
		// Requests a new fix every 1000 ms; the listener ignores every update after the first.
		option.setScanSpan(1000);
		 option.setIsNeedAddress(true); // 需要地址信息
		option.setOpenGps(true);
		option.setLocationNotify(true); 
		option.setIgnoreKillProcess(false); 
		option.SetIgnoreCacheException(false);//可选，默认false，设置是否收集CRASH信息，默认收集
		mLocationClient.setLocOption(option);
	}
	
	
	/*一组经纬度集合*/
	private void initMapDataList(){    
	
		// The list is rebuilt on each call, so it always holds exactly this one shop.
		bdMapClientList = new ArrayList<BDMapData>();
		bdMapData = new BDMapData(StoreName, Lat, Lon, Storepath, StoreAddress);
		bdMapClientList.add(bdMapData);
	}
	
	public void simpleDialog() {
		AlertDialog.Builder builder =  new AlertDialog.Builder(this);
		builder.setMessage("当前网络不可用，请检查网络设置")
	           .setNeutralButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
	    AlertDialog dialog = builder.create(); 
	    // The dialog can be dismissed by touching outside it as well as by the 确定 button.
	    dialog.setCanceledOnTouchOutside(true);
	    dialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both objects exist only after a successful shop response, hence the null checks;
		// mMapView comes from the layout and is destroyed unconditionally.
		if (mBaiduMap != null) {
			mBaiduMap.clear();
		}
		if (mLocationClient != null) {
			mLocationClient.stop();//停止定位
		}
		mMapView.onDestroy();
	}


	@Override
	public void onClick(View v) {
		// No view ids are handled here; every click falls through to default.
		switch (v.getId()) {
		
		default:
			break;
		}
		
	}
}
