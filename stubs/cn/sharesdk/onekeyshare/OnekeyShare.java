// Stand-in for ShareSDK's one-key share (the SDK is not served). show() stands in for its platform
// picker: it shares on the platform set with setPlatform, or else by short message, with ShareParams
// built from the fields set and changed by the ShareContentCustomizeCallback.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.system.text.ShortMessage;

import java.util.HashMap;

public class OnekeyShare {

	private final HashMap<String, Object> fields = new HashMap<String, Object>();
	private String platform;
	private ShareContentCustomizeCallback callback;

	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		fields.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		fields.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		fields.put("text", text);
	}

	public void setImagePath(String imagePath) {
		fields.put("imagePath", imagePath);
	}

	public void setUrl(String url) {
		fields.put("url", url);
	}

	public void setComment(String comment) {
		fields.put("comment", comment);
	}

	public void setSite(String site) {
		fields.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		fields.put("siteUrl", siteUrl);
	}

	public void setVenueName(String venueName) {
		fields.put("venueName", venueName);
	}

	public void setVenueDescription(String venueDescription) {
		fields.put("venueDescription", venueDescription);
	}

	public void setSilent(boolean silent) {
		fields.put("silent", silent);
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		this.callback = callback;
	}

	public void show(Context context) {
		Platform target = ShareSDK.getPlatform(context, platform != null ? platform : ShortMessage.NAME);
		Platform.ShareParams params = new Platform.ShareParams(new HashMap<String, Object>(fields));
		if (callback != null) {
			callback.onShare(target, params);
		}
		target.share(params);
	}
}
