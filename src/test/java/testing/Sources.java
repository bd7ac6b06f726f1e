package testing;

import org.eclipse.jdt.core.IBuffer;

import ast.AstService;
import codegen.buffer.CharArrayBuffer;
import de.midelor.log4e.core.SourceProcessor;
import de.midelor.log4e.core.Task;
import de.midelor.log4e.preferences.Preferences;
import host.Host;

/**
 * Runs the plug-in's tasks on source of the tests.
 */
public class Sources {

	/** The buffer of the last run. */
	public static IBuffer last;

	/**
	 * Starts the plug-in with a new state and the named profile active.
	 */
	public static void start(String profile) throws Exception {
		Host.start(null);
		Preferences.getInstance().getStore().setValue(Preferences.ACTIVE_PROFILE, profile);
	}

	/**
	 * @return the source after the task ran on it
	 */
	public static String run(Task task, String source) throws Exception {
		IBuffer buffer = new CharArrayBuffer(source.toCharArray());
		last = buffer;
		task.execute(SourceProcessor.create(buffer, AstService.getDefault().getParser().parse(buffer.getCharacters(), null),
				null, null, null));
		return buffer.getContents();
	}
}
