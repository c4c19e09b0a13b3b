/*
 * Unpacks a zip file into a directory, reporting failure as false.
 */
package sg.vallavio.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ZipUtils {
	private ZipUtils() {
	}

	/** Extracts every entry of the zip under destDir; false when the zip cannot be read or written out. */
	public static boolean unzip(String zipPath, String destDir) {
		try {
			ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath));
			try {
				byte[] buffer = new byte[8192];
				for (ZipEntry entry; (entry = in.getNextEntry()) != null;) {
					// Entry names are resolved against destDir as they stand.
					File file = new File(destDir, entry.getName());
					if (entry.isDirectory()) {
						file.mkdirs();
						continue;
					}
					// Parent directories are made here, since a file's directory entry may come
					// later or not at all.
					file.getParentFile().mkdirs();
					OutputStream out = new FileOutputStream(file);
					try {
						// Reading stops at the end of the current entry, so each file gets only
						// its own bytes.
						for (int n; (n = in.read(buffer)) > 0;) {
							out.write(buffer, 0, n);
						}
					} finally {
						out.close();
					}
				}
				// Reached only after the last entry; any IOException before it gives false,
				// leaving already written files in place.
				return true;
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
