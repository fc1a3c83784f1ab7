// Stand-in for ShareSDK's OnekeyShare panel: shows the title, text and link that would be shared in a plain dialog.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;

import cn.sharesdk.framework.Platform;

public class OnekeyShare {
	private String title, text, url;
	private ShareContentCustomizeCallback callback;

	public void disableSSOWhenAuthorize() {
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		this.callback = callback;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setTitleUrl(String titleUrl) {
	}

	public void setImagePath(String imagePath) {
	}

	public void setImageUrl(String imageUrl) {
	}

	public void setComment(String comment) {
	}

	public void setSite(String site) {
	}

	public void setSiteUrl(String siteUrl) {
	}

	/** The callback sees the text first (platform "Dialog"); the dialog shows the text it leaves. */
	public void show(Context context) {
		Platform.ShareParams params = new Platform.ShareParams();
		params.setText(text);
		if (callback != null)
			callback.onShare(new Platform("Dialog"), params);
		new AlertDialog.Builder(context).setTitle(title).setMessage(params.getText() + "\n" + url)
				.setPositiveButton("确定", null).show();
	}
}
