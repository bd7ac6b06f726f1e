package de.midelor.log4e.statement;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;

import de.midelor.exception.TemplateException;
import de.midelor.log4e.preferences.profile.Profile;
import de.midelor.log4e.template.StatementBuilder;

/**
 * Builds the declaration of a class's logger from a profile.
 */
public class DeclarationBuilder {

	private final Profile profile;

	public DeclarationBuilder(Profile profile) {
		this.profile = profile;
	}

	/**
	 * @param isStatic whether the logger is a static field
	 * @param qualified whether the class and the logger's types are written with their packages
	 *            instead of imported
	 */
	public String buildDeclaration(String packageName, String typeName, boolean isStatic, String lineDelimiter,
			boolean qualified) throws TemplateException {
		Map<String, String> values = new HashMap<>();
		values.put("static", isStatic ? "static " : "");
		values.put("logger", profile.getString("LOGGER"));
		values.put("enclosing_type", qualified && packageName != null ? packageName + "." + typeName : typeName);
		String declaration = StatementBuilder.fill(profile.getString("DECLARATION"), values);
		if (qualified) {
			for (String type : getImports()) {
				String simpleName = type.substring(type.lastIndexOf('.') + 1);
				declaration = declaration.replaceAll("(?<![\\w.])" + simpleName + "\\b", Matcher.quoteReplacement(type));
			}
		}
		return declaration.replace("\n", lineDelimiter);
	}

	/**
	 * The declaration of profiles of version 2 or lower, its further lines indented.
	 */
	public String buildLegacyDeclaration(String packageName, String typeName, boolean isStatic, int indent,
			String lineDelimiter, boolean qualified) throws TemplateException {
		return buildDeclaration(packageName, typeName, isStatic, lineDelimiter, qualified)
				.replace(lineDelimiter, lineDelimiter + "\t".repeat(indent));
	}

	/**
	 * @return the qualified names of the types the declaration uses
	 */
	public String[] getImports() {
		return profile.getString("IMPORT").split(",");
	}
}
