package de.midelor.log4e.template;

import java.util.HashMap;
import java.util.Map;
import java.util.StringJoiner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import de.midelor.exception.TemplateException;
import de.midelor.log4e.position.PositionPreferences;
import de.midelor.log4e.preferences.profile.Profile;

/**
 * Builds statements from a profile's templates. A template's variables are written ${name}.
 */
public class StatementBuilder {

	public static final Pattern VARIABLE = Pattern.compile("\\$\\{(\\w+)\\}");

	private final Profile profile;

	public StatementBuilder(Profile profile) {
		this.profile = profile;
	}

	/**
	 * @return the check whether the level is enabled, with the profile's logger; null when the
	 *         profile has none
	 */
	public String getLevelTemplate(String level) {
		return getLevelCheck(level, profile.getString("LOGGER"));
	}

	private String getLevelCheck(String level, String logger) {
		String template = profile.getString("ENABLED_" + level);
		return template == null ? null : template.replace("${logger}", logger);
	}

	/**
	 * @return the profile's template under the key
	 */
	public String getPositionTemplate(String key) {
		return profile.getString(key);
	}

	/**
	 * @return whether the statement logs parameter values
	 */
	public boolean containsVariables(String statement, boolean parameterValues) {
		return parameterValues && statement != null && statement.contains("\" + ");
	}

	/**
	 * Builds the statement of the position's template, else of the level's, wrapped in the
	 * level's check when the info says so.
	 *
	 * @throws TemplateException when there is no template or it has an unknown variable
	 */
	public String build(TemplateContext context, StatementInfo info) throws TemplateException {
		String template = null;
		if (info.getMethodPosition() != null) {
			template = profile.getString(PositionPreferences.forPosition(info.getMethodPosition()).getKey() + "_TEMPLATE");
		}
		if (template == null) {
			template = new LevelTemplates(profile).getTemplate(info.getLevel());
		}
		if (template == null) {
			throw new TemplateException("No template for the level " + info.getLevel() + " in " + profile.getName());
		}
		String logger = info.getLoggerName() != null ? info.getLoggerName() : profile.getString("LOGGER");
		Map<String, String> values = new HashMap<>();
		values.put("logger", logger);
		values.put("enclosing_type", context.getTypeName());
		values.put("enclosing_package", context.getPackageName());
		values.put("enclosing_method", context.getMethodName());
		values.put("params", getParameters(context, info));
		values.put("message", info.getMessage());
		values.put("message_user", info.getMessageUser());
		values.put("return_value", context.getReturnValue());
		values.put("variables", context.getVariables() != null ? context.getVariables()
				: info.getException() != null ? ", " + info.getException() : "");
		String statement = fill(template, values);
		context.setMessage(statement);
		String check = getLevelCheck(info.getLevel(), logger);
		if (info.isEnabled() && check != null) {
			String delimiter = (info.getLineDelim() != null ? info.getLineDelim() : "\n") + "\t".repeat(info.getIndent());
			statement = "if (" + check + ") {" + delimiter + "\t" + statement + delimiter + "}";
		}
		return statement;
	}

	private String getParameters(TemplateContext context, StatementInfo info) {
		StringJoiner parameters = new StringJoiner(", ");
		if (context.getParameters() != null) {
			for (String[] parameter : context.getParameters()) {
				String text = info.isGenerateParameterTypes() ? parameter[0] : "";
				if (info.isGenerateParameterNames() || info.isGenerateParameterValues()) {
					text += (text.isEmpty() ? "" : " ") + parameter[1];
				}
				if (info.isGenerateParameterValues()) {
					text += "=\" + " + parameter[1] + " + \"";
				}
				if (!text.isEmpty()) {
					parameters.add(text);
				}
			}
		}
		return parameters.toString();
	}

	/**
	 * @return the template with its variables replaced by the values, a null value by nothing
	 * @throws TemplateException when the template has a variable without a value
	 */
	public static String fill(String template, Map<String, String> values) throws TemplateException {
		Matcher matcher = VARIABLE.matcher(template);
		StringBuilder text = new StringBuilder();
		while (matcher.find()) {
			if (!values.containsKey(matcher.group(1))) {
				throw new TemplateException("Unknown variable " + matcher.group() + " in " + template);
			}
			String value = values.get(matcher.group(1));
			matcher.appendReplacement(text, Matcher.quoteReplacement(value != null ? value : ""));
		}
		return matcher.appendTail(text).toString();
	}
}
