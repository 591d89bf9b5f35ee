// Stand-in for ShareSDK's one-key-share hook (the SDK is not served): lets the app change what is
// shared on a platform just before it is shared.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {

	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
