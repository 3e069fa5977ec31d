/*
 * Extracts a ZIP archive into a destination folder, or lists its entry names without extracting.
 * The constructor makes the destination folder at once. Entry names are appended to the
 * destination string as is, so the destination needs a trailing separator. unzip() streams entries
 * in order, checks each with resolveEntry, and returns all names or null on any failure;
 * getContentsList() reads the archive's entry table.
 */
package com.jaldazo.android.NinePOILib.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.IOUtils;

public class MegaDeCompressor {
	private String _zip_path;
	private String _dest_dir;

	public MegaDeCompressor(String zip_path, String dest_dir) {
		_zip_path = zip_path;
		_dest_dir = dest_dir;

		makeDirectory("");
	}

	public ArrayList<String> getContentsList() {
		ZipFile zipFile = null;
		ArrayList<String> names = new ArrayList<String>();

		try {
			zipFile = new ZipFile(_zip_path);

			Enumeration<? extends ZipEntry> e = zipFile.entries();

			while (e.hasMoreElements()) {
				ZipEntry entry = e.nextElement();
				names.add(entry.getName());
			}

		} catch (IOException e) {
			// On an error the list keeps the names read so far, possibly none, so an empty list
			// does not prove an empty archive.
			System.out.println("Error opening zip file" + e);
		} finally {
			try {
				if (zipFile != null) {
					zipFile.close();
					zipFile = null;
				}
			} catch (IOException ioe) {
				System.out.println("Error while closing zip file" + ioe);
			}
		}

		return names;
	}

	public ArrayList<String> unzip() {
		int size;
		int BUFFER_SIZE = 4096;
		byte[] buffer = new byte[BUFFER_SIZE];

		ArrayList<String> names = new ArrayList<String>();
		ZipInputStream zip_stream = null;
		FileOutputStream out = null;

		try {
			FileInputStream zip_file = new FileInputStream(_zip_path);
			zip_stream = new ZipInputStream(zip_file);
			ZipEntry zip_entry = null;

			while ((zip_entry = zip_stream.getNextEntry()) != null) {
				names.add(zip_entry.getName());

				// Every entry is checked before its file or folder is touched. An entry outside
				// the destination throws, which ends the unzip, and null is returned.
				File target = resolveEntry(zip_entry.getName());

				if (zip_entry.isDirectory()) {
					makeDirectory(zip_entry.getName());
				} else {
					// Zips made without folder entries hold files whose folder is not made yet.
					target.getParentFile().mkdirs();
					out = new FileOutputStream(target);
					// read returns -1 at the end of the current entry, so the loop stops there;
					// closeEntry then moves on to the next entry.
					while ((size = zip_stream.read(buffer)) > 0) {
						out.write(buffer, 0, size);
					}

					zip_stream.closeEntry();
					out.close();
				}
			}

			zip_stream.close();
		} catch (Exception ex) {
			// null tells the caller that the unzip failed, so a part is not taken for the whole.
			names = null;
		} finally {
			IOUtils.closeQuietly(out);
			IOUtils.closeQuietly(zip_stream);
		}

		return names;
	}

	private File resolveEntry(String name) throws IOException {
		String base = new File(_dest_dir).getCanonicalPath();
		File target = new File(_dest_dir + name);
		String path = target.getCanonicalPath();
		// Canonical paths resolve ".." and links: with destination "/d/" the entry "../x" gives
		// "/x", which fails both tests and throws. The separator in the prefix test keeps "/d2/x"
		// from passing as inside "/d".
		if (!path.equals(base) && !path.startsWith(base + File.separator)) {
			throw new IOException("Zip entry outside destination: " + name);
		}
		return target;
	}

	private void makeDirectory(String dir) {
		File f_dir = new File(_dest_dir + dir);
		if (!f_dir.isDirectory()) {
			f_dir.mkdirs();
		}
	}
}
