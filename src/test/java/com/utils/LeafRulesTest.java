package com.utils;

import android.graphics.Bitmap;

import com.example.jpushdemo.ExampleUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mining.app.zxing.decoding.EncodingHandler;
import com.weixin.pay.MD5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The input rules the account and push jobs rest on, the digest the chat login sends, and the QR codes shown. */
@RunWith(RobolectricTestRunner.class)
public class LeafRulesTest {
	@Test
	public void phoneAndPasswordRules() {
		assertTrue(StringUtils.isPhoneNumber("13800138000"));
		assertFalse(StringUtils.isPhoneNumber("23800138000"));
		assertFalse(StringUtils.isPhoneNumber("1380013800"));
		assertTrue(StringUtils.isPwd("abc_123"));
		assertFalse(StringUtils.isPwd("abc12"));
		assertFalse(StringUtils.isPwd("abc-123"));
		assertTrue(StringUtils.isPwdZF("123456"));
		assertFalse(StringUtils.isPwdZF("12345a"));
		assertTrue(StringUtils.isIdCard("11010519491231002X"));
		assertFalse(StringUtils.isIdCard("110105194912310021"));
	}

	@Test
	public void aliasRuleAndDigest() {
		assertTrue(ExampleUtil.isValidTagAndAlias("12_ab@中文"));
		assertFalse(ExampleUtil.isValidTagAndAlias(""));
		assertFalse(ExampleUtil.isValidTagAndAlias("a b"));
		assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5.GetMD5Code("123456"));
	}

	@Test
	public void qrCodeDecodesToItsText() throws Exception {
		String text = "http://www.app.example/point/sys/customer/toregister-s?id=100001&名=值";
		Bitmap qr = EncodingHandler.createQRCode(text, 350);
		assertEquals(350, qr.getWidth());
		int[] pixels = new int[350 * 350];
		qr.getPixels(pixels, 0, 350, 0, 0, 350, 350);
		BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(350, 350, pixels)));
		assertEquals(text, new QRCodeReader().decode(image).getText());
	}
}
