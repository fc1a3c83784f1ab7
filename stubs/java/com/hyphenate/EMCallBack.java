// Stand-in for Hyphenate chat's EMCallBack: the answer to EMClient.login.
package com.hyphenate;

public interface EMCallBack {
	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
