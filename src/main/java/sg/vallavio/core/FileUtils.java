package sg.vallavio.core;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class FileUtils {
	private FileUtils() {
	}

	/** The whole file as UTF-8 text; "" when it cannot be read. */
	public static String readText(File f) {
		try {
			return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			return "";
		}
	}

	/** Deletes a file, or a directory with all it holds. */
	public static boolean deleteRecursively(File dir) {
		File[] children = dir.isDirectory() ? dir.listFiles() : null;
		if (children != null) {
			for (File child : children) {
				deleteRecursively(child);
			}
		}
		return dir.delete();
	}
}
