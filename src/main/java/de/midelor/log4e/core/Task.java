/*
 * Provides the base for tasks that edit one compilation unit through a SourceProcessor. Subclasses
 * implement execute and may call declareLogger to add, or exchange, a logger field in each
 * top-level class. declareLogger reads the unit's AST and buffer text and queues InsertEdit and
 * ReplaceEdit children on the processor's rootEdit. importTypes adds at most one edit for the
 * import block, and then processor.apply() runs. Every offset used comes from the source as parsed
 * before any of these edits.
 */
package de.midelor.log4e.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.FieldDeclaration;
import org.eclipse.jdt.core.dom.ImportDeclaration;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.eclipse.jdt.core.dom.VariableDeclarationFragment;
import org.eclipse.text.edits.InsertEdit;
import org.eclipse.text.edits.ReplaceEdit;
import org.eclipse.text.edits.TextEdit;

import de.midelor.exception.BaseException;
import de.midelor.exception.TemplateException;
import de.midelor.log4e.preferences.profile.Profile;
import de.midelor.log4e.statement.DeclarationBuilder;
import de.midelor.log4e.task.TaskSettings;

/**
 * A task that changes a compilation unit through a processor.
 */
public abstract class Task {

	/** The index of the unit among the action's units, -1 for a preview. */
	protected final int index;

	protected final TaskSettings settings;

	protected Task(int index, TaskSettings settings) {
		this.index = index;
		this.settings = settings;
	}

	/**
	 * Implementations receive a processor that wraps one parsed unit; declareLogger and addEdit
	 * both queue their edits on its rootEdit.
	 */
	public abstract void execute(SourceProcessor processor) throws InterruptedException, BaseException;

	/**
	 * Declares the profile's logger in each class of the unit that has no field of the replaced
	 * profile's logger; where it has one of another profile, the declaration and imports are
	 * exchanged for the profile's.
	 */
	protected void declareLogger(SourceProcessor processor, Profile profile, Profile replaced) throws TemplateException {
		CompilationUnit ast = processor.getUnit().getAst();
		String source = processor.getUnit().getBuffer().getContents();
		String delimiter = processor.getLineDelimiter();
		DeclarationBuilder builder = new DeclarationBuilder(profile);
		String packageName = ast.getPackage() == null ? null : ast.getPackage().getName().getFullyQualifiedName();
		// Profiles count as the same by name only. With the same name an existing logger field is
		// left as it is and no imports are dropped.
		boolean exchanged = !replaced.getName().equals(profile.getName());
		boolean declared = false;
		// Only top-level types are visited. Enums, annotation types and interfaces get no logger,
		// and nested classes are not searched.
		for (Object type : ast.types()) {
			if (!(type instanceof TypeDeclaration) || ((TypeDeclaration) type).isInterface()) {
				continue;
			}
			TypeDeclaration declaration = (TypeDeclaration) type;
			String text = builder.buildDeclaration(packageName, declaration.getName().getIdentifier(), true, delimiter, false);
			// The field is looked up by the replaced profile's logger name, so during an exchange
			// the old field is found and rewritten in place.
			FieldDeclaration field = getLoggerField(declaration, replaced.getString("LOGGER"));
			if (field == null) {
				// The first '{' after the type's name is taken as the body's opening brace. The
				// declaration goes right after it on a new line, one indent unit deeper than the
				// line of the name.
				int brace = source.indexOf('{', declaration.getName().getStartPosition());
				processor.rootEdit.addChild(new InsertEdit(brace + 1, delimiter
						+ processor.getIndent(declaration.getName().getStartPosition()) + processor.getIndentUnit() + text));
				declared = true;
			} else if (exchanged) {
				processor.rootEdit.addChild(new ReplaceEdit(field.getStartPosition(), field.getLength(), text));
				declared = true;
			}
		}
		// Imports change only when some class got a declaration, and the replaced profile's
		// imports are offered for removal only in an exchange.
		if (declared) {
			importTypes(processor, ast, builder.getImports(),
					exchanged ? new DeclarationBuilder(replaced).getImports() : new String[0]);
		}
		// All offsets above were taken from the unchanged source, so every edit has to be queued
		// before this call.
		processor.apply();
	}

	/**
	 * Adds an edit to the processor's session.
	 */
	protected void addEdit(SourceProcessor processor, TextEdit edit) {
		processor.rootEdit.addChild(edit);
	}

	/**
	 * Returns the first field with a fragment named as the logger, so for 'Log a, logger;' the
	 * whole two-variable declaration is returned; null when there is none.
	 */
	private FieldDeclaration getLoggerField(TypeDeclaration type, String logger) {
		for (FieldDeclaration field : type.getFields()) {
			for (Object fragment : field.fragments()) {
				if (((VariableDeclarationFragment) fragment).getName().getIdentifier().equals(logger)) {
					return field;
				}
			}
		}
		return null;
	}

	/**
	 * Imports the types the unit lacks and drops the replaced ones.
	 */
	private void importTypes(SourceProcessor processor, CompilationUnit ast, String[] types, String[] replacedTypes) {
		// Imports are compared as ImportDeclaration.toString() trimmed, such as 'import a.B;'.
		// Only an exactly equal line matches, so static or on-demand imports keep their own form.
		List<String> imports = new ArrayList<>();
		for (Object declaration : ast.imports()) {
			imports.add(((ImportDeclaration) declaration).toString().trim());
		}
		List<String> lines = new ArrayList<>(imports);
		// A replaced type is dropped unless the new profile needs it too. For example, imports
		// [import a.Log;], replaced [a.Log] and types [b.Log, b.F] give [import b.Log;, import
		// b.F;].
		for (String type : replacedTypes) {
			if (!Arrays.asList(types).contains(type)) {
				lines.remove("import " + type + ";");
			}
		}
		for (String type : types) {
			if (!lines.contains("import " + type + ";")) {
				lines.add("import " + type + ";");
			}
		}
		// When nothing was added or dropped, no edit is queued.
		if (lines.equals(imports)) {
			return;
		}
		String delimiter = processor.getLineDelimiter();
		String block = String.join(delimiter, lines);
		// The whole range from the first import to the end of the last is rewritten, so comments
		// or blank lines between imports are replaced by the joined lines.
		if (!imports.isEmpty()) {
			ImportDeclaration first = (ImportDeclaration) ast.imports().get(0);
			ImportDeclaration last = (ImportDeclaration) ast.imports().get(imports.size() - 1);
			processor.rootEdit.addChild(new ReplaceEdit(first.getStartPosition(),
					last.getStartPosition() + last.getLength() - first.getStartPosition(), block));
		} else if (ast.getPackage() != null) {
			// Without imports, the block follows the package declaration after a blank line.
			processor.rootEdit.addChild(new InsertEdit(ast.getPackage().getStartPosition() + ast.getPackage().getLength(),
					delimiter + delimiter + block));
		} else {
			// In the default package with no imports, the block opens the file, followed by a
			// blank line.
			processor.rootEdit.addChild(new InsertEdit(0, block + delimiter + delimiter));
		}
	}
}
