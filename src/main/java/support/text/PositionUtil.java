package support.text;

import org.eclipse.jdt.core.IBuffer;

/**
 * Positions in a buffer.
 */
public class PositionUtil {

	/**
	 * @return the start and the length (without its delimiter) of the offset's line, or a negative
	 *         start when the offset is outside the buffer
	 */
	public static int[] getPositions(IBuffer buffer, int offset) {
		String text = buffer.getContents();
		if (offset < 0 || offset > text.length()) {
			return new int[] { -1, 0 };
		}
		int start = text.lastIndexOf('\n', offset - 1) + 1;
		int end = text.indexOf('\n', offset);
		if (end < 0) {
			end = text.length();
		}
		if (end > start && text.charAt(end - 1) == '\r') {
			end--;
		}
		return new int[] { start, end - start };
	}
}
