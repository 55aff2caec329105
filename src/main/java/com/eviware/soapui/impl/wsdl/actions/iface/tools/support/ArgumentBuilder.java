package com.eviware.soapui.impl.wsdl.actions.iface.tools.support;

import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.types.StringToStringMap;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Builds the argument list of a command-line tool from the values of its dialog. The first
 * entries name the start script; the rest are the tool's options, added only for values that are
 * set. toString() gives the command line as a user would type it, quoting arguments with spaces.
 */
public class ArgumentBuilder {

    private final StringToStringMap values;
    private final List<String> args = new ArrayList<>();
    private final List<String> shadowed = new ArrayList<>();

    public ArgumentBuilder(StringToStringMap values) {
        this.values = values == null ? new StringToStringMap() : values;
    }

    public static boolean isWindows() {
        return System.getProperty("os.name", "").toLowerCase(Locale.ROOT).startsWith("windows");
    }

    /**
     * Puts the start script in front: the Windows script runs through cmd.exe, the Unix one
     * through sh.
     */
    public ArgumentBuilder startScript(String script, String windowsExt, String unixExt) {
        List<String> start = new ArrayList<>();
        if (isWindows()) {
            start.add("cmd.exe");
            start.add("/C");
            start.add(script + windowsExt);
        } else {
            start.add("sh");
            start.add(script + unixExt);
        }
        args.addAll(0, start);
        return this;
    }

    /**
     * Puts the full path of the runner script in front, in the folder the user gave (or the
     * current folder when none is given), with the extension of this platform.
     */
    public ArgumentBuilder testRunnerPath(String fileName, String folder) {
        String script = fileName + (isWindows() ? TestRunnerActionBase.BAT : TestRunnerActionBase.SH);
        String path = StringUtils.hasContent(folder) ? new File(folder, script).getPath() : script;
        args.add(0, path);
        return this;
    }

    public ArgumentBuilder addArgs(String... arguments) {
        for (String arg : arguments) {
            args.add(arg);
        }
        return this;
    }

    /**
     * Adds argName followed by the value of key, when that value is set.
     */
    public boolean addString(String key, String argName) {
        return addString(key, argName, " ");
    }

    /**
     * Adds the value of key after argName and separator; a blank separator makes two arguments.
     */
    public boolean addString(String key, String argName, String separator) {
        String value = values.get(key);
        if (!StringUtils.hasContent(value)) {
            return false;
        }
        if (argName == null) {
            args.add(value);
        } else if (separator == null || separator.isBlank()) {
            args.add(argName);
            args.add(value);
        } else {
            args.add(argName + separator + value);
        }
        return true;
    }

    /**
     * Like addString, but the value is hidden in toString() (passwords).
     */
    public boolean addStringShadow(String key, String argName, String separator) {
        boolean added = addString(key, argName, separator);
        if (added) {
            shadowed.add(values.get(key));
        }
        return added;
    }

    /**
     * Adds argName when the value of key is "true".
     */
    public boolean addBoolean(String key, String argName) {
        if (Boolean.parseBoolean(values.get(key))) {
            args.add(argName);
            return true;
        }
        return false;
    }

    /**
     * Adds argName followed by "true" or "false" from the value of key.
     */
    public boolean addBoolean(String key, String argName, String trueValue, String falseValue) {
        if (!values.containsKey(key)) {
            return false;
        }
        args.add(argName);
        args.add(Boolean.parseBoolean(values.get(key)) ? trueValue : falseValue);
        return true;
    }

    public List<String> getArgs() {
        return new ArrayList<>(args);
    }

    /**
     * The arguments to start as a process: a runner script named first (by testRunnerPath) is
     * run through sh, or cmd.exe on Windows, so it needs no execute permission.
     */
    public List<String> getProcessArgs() {
        List<String> processArgs = getArgs();
        if (!processArgs.isEmpty()) {
            String first = processArgs.get(0);
            if (first.endsWith(TestRunnerActionBase.SH)) {
                processArgs.add(0, "sh");
            } else if (first.endsWith(TestRunnerActionBase.BAT)) {
                processArgs.addAll(0, List.of("cmd.exe", "/C"));
            }
        }
        return processArgs;
    }

    public StringToStringMap getValues() {
        return values;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for (String arg : args) {
            for (String secret : shadowed) {
                arg = arg.replace(secret, "*****");
            }
            if (builder.length() > 0) {
                builder.append(' ');
            }
            if (arg.indexOf(' ') >= 0 && !arg.startsWith("\"")) {
                builder.append('"').append(arg).append('"');
            } else {
                builder.append(arg);
            }
        }
        return builder.toString();
    }
}
