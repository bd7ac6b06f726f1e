/* Stand-in for the maker's shared library, which can't be had: a small working replacement of its file helpers. */
package de.midelor.util;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FileUtil {

	public static void write(File file, String text) {
		try {
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static String[] readLines(File file) {
		try {
			return Files.readAllLines(file.toPath(), StandardCharsets.UTF_8).toArray(new String[0]);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * @return the files of the folder whose names start with the name; none when there is no folder
	 */
	public static File[] list(File dir, String name) {
		File[] files = dir.listFiles((folder, file) -> file.startsWith(name));
		return files != null ? files : new File[0];
	}
}
