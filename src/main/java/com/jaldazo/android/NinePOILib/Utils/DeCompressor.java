package com.jaldazo.android.NinePOILib.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.IOUtils;

public class DeCompressor {
	private String _zip_path;
	private String _dest_dir;

	public DeCompressor(String zip_path, String dest_dir) {
		_zip_path = zip_path;
		_dest_dir = dest_dir;

		// The destination folder exists even if the archive turns out empty or unreadable.
		makeDirectory("");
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

				// Checked before anything is written. A rejected entry throws, which ends the
				// whole unzip, and null is returned.
				File target = resolveEntry(zip_entry.getName());

				if (zip_entry.isDirectory()) {
					makeDirectory(zip_entry.getName());
				} else {
					// Zips made without folder entries hold files whose folder is not made yet.
					target.getParentFile().mkdirs();
					out = new FileOutputStream(target);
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

	/**
	 * Canonical paths resolve "..", so with dest "/x/out/" the name "../a" resolves to "/x/a" and
	 * is refused. The name is joined by plain concatenation, so _dest_dir should end with a
	 * separator.
	 */
	private File resolveEntry(String name) throws IOException {
		String base = new File(_dest_dir).getCanonicalPath();
		File target = new File(_dest_dir + name);
		String path = target.getCanonicalPath();
		// Adding the separator stops a sibling such as "/x/out2" from passing as inside "/x/out".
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
