/*
 * Tells whether a file decodes as an image by reading only its header bounds, without allocating
 * pixels.
 */
package com.oblarel.NewCloudApp.utility;

import android.graphics.BitmapFactory;

/**
 * 文件工具。
 */
public class Utils {

	// 文件能否解码为图片
	public static boolean IsImage(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// A missing or undecodable file leaves the dimensions non-positive, so the result is
		// false.
		return options.outWidth > 0 && options.outHeight > 0;
	}
}
