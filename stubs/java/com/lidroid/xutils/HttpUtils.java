// Stand-in for xUtils 2's HttpUtils: real HTTP (HttpURLConnection) on a worker thread, callbacks on the main looper.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Each send starts its own thread with 15-second timeouts and returns nothing to cancel it by,
 * unlike xUtils, whose send hands back an HttpHandler; a status outside 200–299 reaches onFailure
 * as an HttpException.
 */
public class HttpUtils {

	public void send(HttpRequest.HttpMethod method, String url, RequestCallBack<String> callBack) {
		send(method, url, null, callBack);
	}

	public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<String> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			try {
				HttpURLConnection c = (HttpURLConnection) new URL(encode(url)).openConnection();
				c.setConnectTimeout(15000);
				c.setReadTimeout(15000);
				c.setRequestMethod(method.name());
				if (params != null)
					params.writeTo(c);
				int code = c.getResponseCode();
				if (code / 100 != 2)
					throw new HttpException(code + " " + c.getResponseMessage(), null);
				String body;
				try (InputStream in = c.getInputStream()) {
					body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
				}
				main.post(() -> callBack.onSuccess(new ResponseInfo<String>(body)));
			} catch (Exception e) {
				HttpException he = e instanceof HttpException ? (HttpException) e : new HttpException(e.toString(), e);
				main.post(() -> callBack.onFailure(he, he.getMessage()));
			}
		}).start();
	}

	// as an HTTP client does: spaces and non-ASCII characters in the address are sent percent-encoded (UTF-8)
	static String encode(String url) {
		StringBuilder b = new StringBuilder();
		for (byte x : url.getBytes(StandardCharsets.UTF_8))
			b.append(x > 32 && x < 127 ? String.valueOf((char) x) : String.format("%%%02X", x & 0xff));
		return b.toString();
	}
}
