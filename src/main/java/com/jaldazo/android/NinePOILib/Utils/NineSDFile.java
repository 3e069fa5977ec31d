/*
 * Keeps one static work-folder path, which create_work_folder() or create_work_folderg() sets and
 * getWorkFolder() returns, plus small file helpers. getWorkFolder() needs a create call first,
 * since the path is null until then and new File(null) throws.
 */
package com.jaldazo.android.NinePOILib.Utils;

import com.google.common.io.Files;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class NineSDFile {
	static public int SPACE_LIMIT = 30;
	private static String workFolderPath;

	public static File getWorkFolder(String dbName) {
		return new File(workFolderPath);
	}

	public static File create_work_folderg() {
		File dir = Files.createTempDir();
		workFolderPath = dir.getAbsolutePath();
		return dir;
	}
	/**
	 * Only the path is built and stored; nothing here makes the folder on disk, and two calls in
	 * the same second give the same path.
	 */
	public static File create_work_folder() {
		String tempDir = System.getProperty("java.io.tmpdir");

		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss")
				.format(new Date());
		File dir = new File(tempDir, "ninepoi" + timeStamp);
		workFolderPath = dir.getAbsolutePath();
		return dir;
	}

	/** Returns the total size in bytes of the files directly inside the folder. */
	public static long getFolderSize(File dir) {
		long size = 0;
		if (dir != null && dir.isDirectory()) {
			try {
				// listFiles gives null when the folder cannot be read; the loop then throws, the
				// empty catch swallows it, and the size stays 0.
				for (File file : dir.listFiles()) {
					if (file.isFile()) {
						size += file.length();
					}
				}
			} catch (Exception ex) {

			}
		}
		return size;
	}

	public static boolean deleteFileOnSDCard(String filePath) {
		if (TextUtils.isEmpty(filePath)) {
			return false;
		}

		return new File(filePath).delete();
	}

	public boolean createExternalStoragePrivateFile(File file, String data) {
		try (OutputStream os = new FileOutputStream(file)) {
			os.write(data.getBytes());
			return true;

		} catch (IOException e) {
			// Unable to create file
			return false;
		}
	}

}
