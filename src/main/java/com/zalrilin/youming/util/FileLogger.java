package com.zalrilin.youming.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Writes log text to one file, appending to what it holds when append is set.
 */
public class FileLogger {
	private File file;
	private boolean append;

	public FileLogger(File file, boolean append) {
		this.file = file;
		this.append = append;
	}

	public void doLog(String text) throws IOException {
		// A new stream is opened and closed on every call, so no handle stays open; with append
		// false, each call replaces the whole file.
		Writer writer = new OutputStreamWriter(new FileOutputStream(file, append), "UTF-8");
		try {
			writer.write(text);
			writer.write("\n");
		} finally {
			writer.close();
		}
	}
}
