/* Stand-in for the maker's shared library, which can't be had: a small working replacement of its resource reader. */
package de.midelor.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import de.midelor.exception.BaseException;

public class ResourceReader {

	/**
	 * @return the class path resource
	 */
	public static InputStream read(String path) throws BaseException {
		InputStream in = ResourceReader.class.getClassLoader().getResourceAsStream(path);
		if (in == null) {
			throw new BaseException("No resource " + path);
		}
		return in;
	}

	public static String toText(InputStream in) {
		try (in) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
