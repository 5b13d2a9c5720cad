package com.zalrilin.youming.util;

import java.io.File;

public class FileUtil {

	/**
	 * Deletes a file, or a directory with everything under it.
	 */
	public static void RecursionDeleteFile(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				RecursionDeleteFile(child);
			}
		}
		// Runs after the children, since a non-empty directory cannot be deleted.
		file.delete();
	}
}
