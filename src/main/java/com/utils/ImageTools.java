/*
 * Static helpers that scale a bitmap with filtering, write one to disk as PNG, and delete a file
 * by directory and name.
 */
package com.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片缩放、保存与删除
 */
public class ImageTools {
	public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/** 保存为 path/photoName.png */
	public static void savePhotoToSDCard(Bitmap photoBitmap, String path, String photoName) {
		File dir = new File(path);
		// Creates any missing parent folders; if the folder already exists, this does nothing.
		dir.mkdirs();
		// Try-with-resources closes the stream even when compress or the write fails, and the
		// IOException is only printed.
		try (FileOutputStream out = new FileOutputStream(new File(dir, photoName + ".png"))) {
			photoBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void deletePhotoAtPathAndName(String path, String fileName) {
		File file = new File(path, fileName);
		if (file.isFile()) {
			// Only regular files are deleted, so a directory with that name is left alone.
			file.delete();
		}
	}
}
