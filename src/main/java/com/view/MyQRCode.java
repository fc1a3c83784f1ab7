/*
 * Shows a QR code for the user's share link. When the screen initialises, the registration address
 * with the stored user id appended as its id parameter is encoded into a 350-pixel bitmap and set
 * on the image view.
 */
package com.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import com.dralero.R;
import com.google.zxing.WriterException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mining.app.zxing.decoding.EncodingHandler;
import com.utils.SPUtil;

public class MyQRCode extends BaseActivity {

	@ViewInject(R.id.image)
	private ImageView image;
	@Override
	protected int setLayoutContent(Bundle savedInstanceStat) {
		return R.layout.my_qr_code;
	}

	@Override
	protected void initView() {
		 super.initView();
	        titleName="我的分享二维码";
	        try {
	            // The user id is the only part that varies, so each user gets a distinct code.
	            String contentString = "http://www.app-portal.example/point/sys/customer/toregister-s?id="+SPUtil.getUserId(mContext);
	     
	            if (contentString != null && contentString.trim().length() > 0) {
	                //根据字符串生成二维码图片并显示在界面上，第二个参数为图片的大小（350*350）
	             
	                Bitmap qrCodeBitmap = EncodingHandler.createQRCode(contentString, 350);
	     
	                image.setImageBitmap(qrCodeBitmap);
	            } else {
	                Toast.makeText(mContext, "不能生成", Toast.LENGTH_SHORT).show();
	            }
	        } catch (WriterException e) {
	            e.printStackTrace();
	        }
	}
}
