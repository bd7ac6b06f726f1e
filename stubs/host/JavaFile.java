/*
 * Stand-in for the Eclipse IDE's workspace file and Java compilation unit: a real .java file on
 * disk, its text kept in a buffer that saving writes back to the file.
 */
package host;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.ICompilationUnit;

import codegen.buffer.CharArrayBuffer;

public class JavaFile {

	public final File file;

	public final CharArrayBuffer buffer;

	public final IFile resource;

	public final ICompilationUnit unit;

	/** The attributes of the problem markers the plug-in made on the file. */
	public final Map<String, Object> marker = new HashMap<>();

	public JavaFile(File file) throws IOException {
		this.file = file;
		buffer = new CharArrayBuffer(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).toCharArray()) {
			@Override
			public void save(IProgressMonitor progress, boolean force) {
				try {
					Files.write(file.toPath(), getContents().getBytes(StandardCharsets.UTF_8));
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
				super.save(progress, force);
			}
		};
		IMarker problem = Proxies.of(IMarker.class, Map.of("setAttribute", args -> marker.put((String) args[0], args[1])));
		resource = Proxies.of(IFile.class, Map.of(
				"getName", args -> file.getName(),
				"getFullPath", args -> new Path(file.getAbsolutePath()),
				"createMarker", args -> problem));
		unit = Proxies.of(ICompilationUnit.class, Map.of(
				"getBuffer", args -> buffer,
				"getSource", args -> buffer.getContents(),
				"getElementName", args -> file.getName(),
				"getResource", args -> resource,
				"getUnderlyingResource", args -> resource,
				"hasUnsavedChanges", args -> buffer.hasUnsavedChanges()));
	}
}
