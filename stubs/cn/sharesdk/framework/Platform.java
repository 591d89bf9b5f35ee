// Stand-in for ShareSDK's platform (the SDK is not served): every platform here shares by handing the
// text and picture of its ShareParams to Android with ACTION_SEND.
package cn.sharesdk.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.HashMap;

public abstract class Platform {

	private final Context context;

	protected Platform(Context context) {
		this.context = context;
	}

	public abstract String getName();

	public void share(ShareParams params) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_TEXT, params.getText());
		String imagePath = params.getImagePath();
		if (imagePath != null && imagePath.length() > 0) {
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
		} else {
			intent.setType("text/plain");
		}
		Intent chooser = Intent.createChooser(intent, "分享");
		if (!(context instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chooser);
	}

	/** What is shared: the fields a share was given, by name. */
	public static class ShareParams {

		private final HashMap<String, Object> params;

		public ShareParams(HashMap<String, Object> params) {
			this.params = params;
		}

		public void setText(String text) {
			params.put("text", text);
		}

		public String getText() {
			return (String) params.get("text");
		}

		public void setImagePath(String imagePath) {
			params.put("imagePath", imagePath);
		}

		public String getImagePath() {
			return (String) params.get("imagePath");
		}
	}
}
