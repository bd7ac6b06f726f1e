package de.midelor.log4e.sourcecode;

import de.midelor.log4e.preferences.Preferences;
import de.midelor.util.StringUtil;

import java.util.List;

/**
 * This represents a specific setup of sourcecode generation.
 */
public class SourcecodeConfiguration {
    
    /**
     * Fields are protected, so subclasses can write messageUser directly and bypass the version
     * rule in setMessageUser.
     */
    protected String methodPosition;
    protected String message;
    protected String messageUser;
    /**
     * These raw lists are stored and returned by reference, never copied, so changes made by a
     * caller after setting or getting are visible here.
     */
    protected List enclosingMethodArgumentsAsParameters;
    protected List variablesAsParameters;
    protected String level;
    protected boolean isEnabled;
    protected String exception;
    /**
     * No range check is made; the value is kept exactly as set.
     */
    protected int indent;
    protected String lineDelim;
    protected boolean generateParameterTypes;
    protected boolean generateParameterNames;
    protected boolean generateParameterValues;
    protected boolean generateVariableTypes;
    protected boolean generateVariableNames;
    protected boolean generateVariableValues;
    protected boolean useToStringGeneratorInVariables;
    protected boolean doAddNonNlsComments;
    
    /**
     * @return the messageUser
     */
    public String getMessageUser() {
        // Below version 3 the setter never assigns this field, so the getter returns whatever was
        // set earlier or by a subclass, which is null by default.
        return messageUser;
    }

    /**
     * Below version 3 the user message is stored as the message itself.
     * 
     * @param value the messageUser to set
     */
    public void setMessageUser(String value) {
        // The version is read from the global preferences on every call, so the same value can
        // land in different fields depending on the stored version. Below 3 it goes into message
        // and messageUser is left as it was.
        if (Preferences.getInstance().getActiveProfile().getVersion() < 3) {
            // Only a value that StringUtil.isNotEmpty accepts replaces the message, so an empty
            // or null user message never clears a message that is already set.
            if (StringUtil.isNotEmpty(value)) {
                this.setMessage(value);
            }
        }
        else
        {
            // From version 3 on, the value is stored as given, including null or empty, and
            // message is not touched.
            this.messageUser = value;
        }
    }
    
    /**
     * @return the exception
     */
    public String getException() {
        return exception;
    }

    /**
     * @param exception the exception to set
     */
    public void setException(String exception) {
        this.exception = exception;
    }


    /**
     * @return the generateParameterNames
     */
    public boolean isGenerateParameterNames() {
        return generateParameterNames;
    }
    
    /**
     * @param generateParameterNames the generateParameterNames to set
     */
    public void setGenerateParameterNames(boolean generateParameterNames) {
        this.generateParameterNames = generateParameterNames;
    }
    
    /**
     * @return the generateParameterTypes
     */
    public boolean isGenerateParameterTypes() {
        return generateParameterTypes;
    }
    
    /**
     * @param generateParameterTypes the generateParameterTypes to set
     */
    public void setGenerateParameterTypes(boolean generateParameterTypes) {
        this.generateParameterTypes = generateParameterTypes;
    }
    
    /**
     * @return the generateParameterValues
     */
    public boolean isGenerateParameterValues() {
        return generateParameterValues;
    }
    
    /**
     * @param generateParameterValues the generateParameterValues to set
     */
    public void setGenerateParameterValues(boolean generateParameterValues) {
        this.generateParameterValues = generateParameterValues;
    }
    
    /**
     * @return the generateVariableNames
     */
    public boolean isGenerateVariableNames() {
        return generateVariableNames;
    }
    
    /**
     * @param generateVariableNames the generateVariableNames to set
     */
    public void setGenerateVariableNames(boolean generateVariableNames) {
        this.generateVariableNames = generateVariableNames;
    }
    
    /**
     * @return the generateVariableTypes
     */
    public boolean isGenerateVariableTypes() {
        return generateVariableTypes;
    }
    
    /**
     * @param generateVariableTypes the generateVariableTypes to set
     */
    public void setGenerateVariableTypes(boolean generateVariableTypes) {
        this.generateVariableTypes = generateVariableTypes;
    }
    
    /**
     * @return the generateVariableValues
     */
    public boolean isGenerateVariableValues() {
        return generateVariableValues;
    }
    
    /**
     * @param generateVariableValues the generateVariableValues to set
     */
    public void setGenerateVariableValues(boolean generateVariableValues) {
        this.generateVariableValues = generateVariableValues;
    }
    
    /**
     * @return the indent
     */
    public int getIndent() {
        return indent;
    }
    
    /**
     * @param indent the indent to set
     */
    public void setIndent(int indent) {
        this.indent = indent;
    }
    
    /**
     * @return the isEnabled
     */
    public boolean isEnabled() {
        return isEnabled;
    }
    
    /**
     * @param isEnabled the isEnabled to set
     */
    public void setEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }
    
    /**
     * @return the level
     */
    public String getLevel() {
        return level;
    }
    
    /**
     * @param level the level to set
     */
    public void setLevel(String level) {
        this.level = level;
    }
    
    /**
     * @return the lineDelim
     */
    public String getLineDelim() {
        return lineDelim;
    }
    
    /**
     * @param lineDelim the lineDelim to set
     */
    public void setLineDelim(String lineDelim) {
        this.lineDelim = lineDelim;
    }
    
    /**
     * @return the message
     */
    public String getMessage() {
        return message;
    }
    
    /**
     * @param message the message to set
     */
    public void setMessage(String message) {
        this.message = message;
    }
    
    /**
     * @return the methodPosition
     */
    public String getMethodPosition() {
        return methodPosition;
    }
    
    /**
     * @param methodPosition the methodPosition to set
     */
    public void setMethodPosition(String methodPosition) {
        this.methodPosition = methodPosition;
    }
    
    /**
     * @return the useToStringGeneratorInVariables
     */
    public boolean isUseToStringGeneratorInVariables() {
        return useToStringGeneratorInVariables;
    }
    
    /**
     * @param useToStringGeneratorInVariables the useToStringGeneratorInVariables to set
     */
    public void setUseToStringGeneratorInVariables(boolean useToStringGeneratorInVariables) {
        this.useToStringGeneratorInVariables = useToStringGeneratorInVariables;
    }
    
    /**
     * @return the doAddNonNlsComments
     */
    public boolean isDoAddNonNlsComments() {
        return doAddNonNlsComments;
    }
    
    /**
     * @param doAddNonNlsComments the doAddNonNlsComments to set
     */
    public void setDoAddNonNlsComments(boolean doAddNonNlsComments) {
        this.doAddNonNlsComments = doAddNonNlsComments;
    }
    
    /**
     * @return the enclosingMethodArgumentsAsParameters
     */
    public List getEnclosingMethodArgumentsAsParameters() {
        return enclosingMethodArgumentsAsParameters;
    }
    
    /**
     * @param enclosingMethodArgumentsAsParameters the enclosingMethodArgumentsAsParameters to set
     */
    public void setEnclosingMethodArgumentsAsParameters(List enclosingMethodArgumentsAsParameters) {
        this.enclosingMethodArgumentsAsParameters = enclosingMethodArgumentsAsParameters;
    }
    
    /**
     * @return the variablesAsParameters
     */
    public List getVariablesAsParameters() {
        return variablesAsParameters;
    }
    
    /**
     * @param variablesAsParameters the variablesAsParameters to set
     */
    public void setVariablesAsParameters(List variablesAsParameters) {
        this.variablesAsParameters = variablesAsParameters;
    }

    /**
     * Every field is listed in declaration order; a new field has to be added here by hand or it
     * will be missing from the output.
     */
    @Override
    public String toString() {
        // StringBuilder prints null references as "null", so unset strings and lists do not throw
        // here; the lists are printed through their own toString.
        final StringBuilder builder = new StringBuilder();
        builder.append("SourcecodeConfiguration [");
        builder.append("methodPosition=");
        builder.append(methodPosition);
        builder.append(", message=");
        builder.append(message);
        builder.append(", messageUser=");
        builder.append(messageUser);
        builder.append(", enclosingMethodArgumentsAsParameters=");
        builder.append(enclosingMethodArgumentsAsParameters);
        builder.append(", variablesAsParameters=");
        builder.append(variablesAsParameters);
        builder.append(", level=");
        builder.append(level);
        builder.append(", isEnabled=");
        builder.append(isEnabled);
        builder.append(", exception=");
        builder.append(exception);
        builder.append(", indent=");
        builder.append(indent);
        builder.append(", lineDelim=");
        builder.append(lineDelim);
        builder.append(", generateParameterTypes=");
        builder.append(generateParameterTypes);
        builder.append(", generateParameterNames=");
        builder.append(generateParameterNames);
        builder.append(", generateParameterValues=");
        builder.append(generateParameterValues);
        builder.append(", generateVariableTypes=");
        builder.append(generateVariableTypes);
        builder.append(", generateVariableNames=");
        builder.append(generateVariableNames);
        builder.append(", generateVariableValues=");
        builder.append(generateVariableValues);
        builder.append(", useToStringGeneratorInVariables=");
        builder.append(useToStringGeneratorInVariables);
        builder.append(", doAddNonNlsComments=");
        builder.append(doAddNonNlsComments);
        // The closing bracket matches the opening "SourcecodeConfiguration [" and gives a one-line
        // form, for example "SourcecodeConfiguration [methodPosition=null, ...,
        // doAddNonNlsComments=false]".
        builder.append("]");
        return builder.toString();
    }
}
