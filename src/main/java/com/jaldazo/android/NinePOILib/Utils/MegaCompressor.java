/*
 * Builds a ZIP archive one file at a time through the shared dest and out fields. init_zip() opens
 * the archive at the stored path, add_to_zip() appends one file as a flat entry named after its
 * last path part, and close_zip() finishes the archive. add_to_zip() needs init_zip() first, since
 * out is null until then. Errors are printed, not thrown.
 */
package com.jaldazo.android.NinePOILib.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.IOUtils;

////////////////////////////////////////////////
// Helper to zip a bunch of files to a ZIP file
////////////////////////////////////////////////
public class MegaCompressor {
	private String _zip_path;
	private FileOutputStream dest;
	private ZipOutputStream out;

	public MegaCompressor(String zip_path, boolean append) {
		_zip_path = zip_path;
	}

	public void zip() {
		try {
			BufferedInputStream origin = null;
			dest = new FileOutputStream(_zip_path);
			out = new ZipOutputStream(new BufferedOutputStream(dest));
			byte data[] = new byte[2048];
			String[] zip_names = new String[0];

			for (int i = 0; i < zip_names.length; i++) {
				FileInputStream fi = new FileInputStream(zip_names[i]);
				origin = new BufferedInputStream(fi, 2048);

				String fn = zip_names[i];
				String fn_simple = fn.substring(fn.lastIndexOf("/") + 1);

				ZipEntry entry = new ZipEntry(fn_simple);
				out.putNextEntry(entry);
				int count;

				while ((count = origin.read(data, 0, 2048)) != -1) {
					out.write(data, 0, count);
				}
				origin.close();
			}

			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opening the stream truncates any file already at the path, so an earlier archive there is
	 * replaced.
	 */
	public void init_zip() {
		try {
			dest = new FileOutputStream(_zip_path);
			out = new ZipOutputStream(new BufferedOutputStream(dest));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Closes the zip file.
	 */
	public void close_zip() {
		try {

			// Closing out writes the ZIP central directory, without which the archive cannot be
			// read; closing dest after that has no further effect.
			if (out != null) {
				out.close();
			}

			if (dest != null) {
				dest.close();
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void add_to_zip(String zip_name) {
		BufferedInputStream origin = null;
		try {
			byte data[] = new byte[2048];

			{
				String fn = zip_name;

				FileInputStream fi = new FileInputStream(fn);
				origin = new BufferedInputStream(fi, 2048);

				// Entries are flat, so two files with the same last path part make a duplicate
				// entry, which putNextEntry rejects with an exception that is printed.
				String fn_simple = fn.substring(fn.lastIndexOf("/") + 1);

				ZipEntry entry = new ZipEntry(fn_simple);
				out.putNextEntry(entry);
				int count;

				while ((count = origin.read(data, 0, 2048)) != -1) {
					out.write(data, 0, count);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IOUtils.closeQuietly(origin);
		}
	}
}
