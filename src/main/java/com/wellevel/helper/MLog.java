package com.wellevel.helper;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;

/**
 * Debug log: each line goes to the Android log and, once init has named it, is appended to a
 * file in the application's files folder. Called from any thread; never throws.
 */
public class MLog {

	private static File file;

	public static synchronized void init(Context context, String fileName) {
		file = new File(context.getFilesDir(), fileName);
	}

	public static synchronized void d(String tag, String msg) {
		try {
			Log.d(tag, msg);
			if (file != null) {
				FileWriter writer = new FileWriter(file, true);
				try {
					writer.write(tag + " " + msg + "\n");
				} finally {
					writer.close();
				}
			}
		} catch (Exception e) {
		}
	}
}
