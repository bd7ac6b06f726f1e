/*
 * Keeps a buffer's text in memory. Every append, setContents and char-array variant goes through
 * replace(position, length, String), which edits the text and sets the unsaved flag. Save only
 * clears that flag and close only sets another, so nothing is written anywhere and no listener is
 * told of changes.
 */
package codegen.buffer;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.IBuffer;
import org.eclipse.jdt.core.IBufferChangedListener;
import org.eclipse.jdt.core.IOpenable;

/**
 * An {@link IBuffer} over characters in memory.
 */
public class CharArrayBuffer implements IBuffer {

	private final StringBuilder text;

	private boolean unsaved;

	private boolean closed;

	public CharArrayBuffer(char[] characters) {
		text = new StringBuilder().append(characters);
	}

	@Override
	public void append(char[] characters) {
		// Appending is a zero-length replace at the end: with length 5, appending "ab" replaces
		// [5,5) and leaves length 7.
		replace(text.length(), 0, characters);
	}

	@Override
	public void append(String string) {
		replace(text.length(), 0, string);
	}

	@Override
	public void replace(int position, int length, char[] characters) {
		replace(position, length, new String(characters));
	}

	@Override
	public void replace(int position, int length, String string) {
		// The region from position to position + length is swapped for the string; a negative
		// position or one past the end makes StringBuilder throw.
		text.replace(position, position + length, string);
		unsaved = true;
	}

	@Override
	public void setContents(char[] characters) {
		setContents(new String(characters));
	}

	@Override
	public void setContents(String string) {
		// The whole text is replaced, so the buffer is marked unsaved even when the new contents
		// are equal.
		replace(0, text.length(), string);
	}

	@Override
	public char getChar(int position) {
		return text.charAt(position);
	}

	@Override
	public char[] getCharacters() {
		return getContents().toCharArray();
	}

	@Override
	public String getContents() {
		return text.toString();
	}

	@Override
	public int getLength() {
		return text.length();
	}

	@Override
	public String getText(int offset, int length) {
		return text.substring(offset, offset + length);
	}

	@Override
	public boolean hasUnsavedChanges() {
		return unsaved;
	}

	/**
	 * Marks the text as saved; an owner that keeps it in a file writes it.
	 */
	@Override
	public void save(IProgressMonitor progress, boolean force) {
		unsaved = false;
	}

	@Override
	public void close() {
		// The text stays readable and editable after closing; only isClosed changes.
		closed = true;
	}

	@Override
	public boolean isClosed() {
		return closed;
	}

	@Override
	public boolean isReadOnly() {
		return false;
	}

	@Override
	public IOpenable getOwner() {
		return null;
	}

	@Override
	public IResource getUnderlyingResource() {
		return null;
	}

	@Override
	public void addBufferChangedListener(IBufferChangedListener listener) {
	}

	@Override
	public void removeBufferChangedListener(IBufferChangedListener listener) {
	}
}
