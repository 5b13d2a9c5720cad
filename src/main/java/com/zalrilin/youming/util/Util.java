package com.zalrilin.youming.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class Util {

	/**
	 * PNG bytes of the bitmap (e.g. a share thumbnail); recycles it when needRecycle is set.
	 */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		// Recycled only after compressing, since a recycled bitmap can no longer be compressed.
		if (needRecycle) {
			bmp.recycle();
		}
		return output.toByteArray();
	}
}
