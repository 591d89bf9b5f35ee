/*
 * Copies the raw drawable zitian to zitian.png under the package's directory in external storage
 * and returns its path for sharing. If the file already exists it is reused. On any failure the
 * partial file is deleted and null is returned.
 */
package com.oblarel.NewCloudApp.activity;

import android.content.Context;
import android.os.Environment;

import com.oblarel.NewCloudApp.appbywta.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 分享用的图片：把应用图标写到存储卡上的应用目录中（只写一次）。
 */
public class ShowShare {

	private Context context;

	public ShowShare(Context context) {
		this.context = context;
	}

	// 返回分享图片的路径
	public String initImagePath(Context context) {
		String imagePath = Environment.getExternalStorageDirectory() + "/" + context.getPackageName() + "/zitian.png";
		try {
			File file = new File(imagePath);
			// Only existence is checked. A file that is present counts as complete, because a
			// failed write deletes it.
			if (!file.exists()) {
				file.getParentFile().mkdirs();
				// Try-with-resources closes both streams before the catch block runs, so the
				// delete there can remove the file.
				try (InputStream in = context.getResources().openRawResource(R.drawable.zitian);
						FileOutputStream out = new FileOutputStream(file)) {
					byte[] buffer = new byte[1024];
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			new File(imagePath).delete();// 不留下写了一半的图片，下次重写
			imagePath = null;
		}
		return imagePath;
	}
}
