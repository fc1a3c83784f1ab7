package com.view;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

/**
 * 分享内容定制：各平台都按分享面板设好的标题、文字、链接分享，不另作修改
 */
public class ShareContentCustomize implements ShareContentCustomizeCallback {
	@Override
	public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
	}
}
