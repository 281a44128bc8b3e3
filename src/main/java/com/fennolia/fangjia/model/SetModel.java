/*
 * Empties both image loader caches, then deletes everything inside the app cache directory but
 * keeps the directory itself.
 */
package com.fennolia.fangjia.model;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/** Settings: clearing the app's cache (downloaded pictures and cached files). */
public class SetModel {

	public void clearCache(Context context) {
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
		delete(context.getCacheDir());
	}

	private void delete(File dir) {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				// A directory's contents go first because File.delete fails on a directory that
				// isn't empty.
				if (file.isDirectory()) {
					delete(file);
				}
				file.delete();
			}
		}
	}
}
