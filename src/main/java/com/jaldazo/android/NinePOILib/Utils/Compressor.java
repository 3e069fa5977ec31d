/*
 * Writes the files listed in the constructor into one new ZIP archive, each as a flat entry named
 * after its last path part; zip() does all the work and prints any error instead of throwing.
 */
package com.jaldazo.android.NinePOILib.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.IOUtils;

////////////////////////////////////////////////
// Helper to zip a bunch of files to a ZIP file
////////////////////////////////////////////////
public class Compressor {
	private String[] _paths;
	private String _zip_path;

	public Compressor(String[] paths, String zip_path) {
		_paths = paths;
		_zip_path = zip_path;
	}

	public void zip() {
		BufferedInputStream origin = null;
		ZipOutputStream out = null;
		try {
			FileOutputStream dest = new FileOutputStream(_zip_path);
			out = new ZipOutputStream(
					new BufferedOutputStream(dest));
			byte data[] = new byte[2048];

			for (int i = 0; i < _paths.length; i++) {
				FileInputStream fi = new FileInputStream(_paths[i]);
				origin = new BufferedInputStream(fi, 2048);

				String fn = _paths[i];
				// Keeps the text after the last "/": "/data/a/b.txt" gives "b.txt", and a name
				// without "/" stays whole since -1 + 1 is 0.
				String fn_simple = fn.substring(fn.lastIndexOf("/") + 1);

				ZipEntry entry = new ZipEntry(fn_simple);
				out.putNextEntry(entry);
				int count;

				// Only count bytes are written, as the last read usually fills just part of the
				// buffer.
				while ((count = origin.read(data, 0, 2048)) != -1) {
					out.write(data, 0, count);
				}
				origin.close();
			}

			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closed here too, so the entries written before an error still make a readable archive.
			IOUtils.closeQuietly(origin);
			IOUtils.closeQuietly(out);
		}
	}
}
