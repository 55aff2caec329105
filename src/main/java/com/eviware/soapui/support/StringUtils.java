package com.eviware.soapui.support;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * String helpers used across the program.
 */
public class StringUtils {
    public static final String NEWLINE = System.lineSeparator();
    private static final String CRLF = "\r\n";
    private static final String LF = "\n";
    private static final Pattern LINE_SEPARATOR = Pattern.compile("\r\n|\r|\n");

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.isEmpty();
    }

    /**
     * True when the string holds more than whitespace.
     */
    public static boolean hasContent(String str) {
        return str != null && !str.trim().isEmpty();
    }

    public static boolean isBlank(String str) {
        return !hasContent(str);
    }

    public static boolean isNotBlank(String str) {
        return hasContent(str);
    }

    public static boolean equals(String str1, String str2) {
        return str1 == null ? str2 == null : str1.equals(str2);
    }

    /**
     * Null-safe, case-sensitive comparison: two nulls are the same.
     */
    public static boolean sameString(String str1, String str2) {
        return equals(str1, str2);
    }

    /**
     * Null-safe comparison that ignores case.
     */
    public static boolean sameText(String str1, String str2) {
        return str1 == null ? str2 == null : str1.equalsIgnoreCase(str2);
    }

    public static boolean containsIgnoreCase(String str, String searchStr) {
        if (str == null || searchStr == null) {
            return false;
        }
        return str.toLowerCase(Locale.ROOT).contains(searchStr.toLowerCase(Locale.ROOT));
    }

    public static String emptyIfNull(String str) {
        return str == null ? "" : str;
    }

    public static String nullIfEmtpy(String str) {
        return isNullOrEmpty(str) ? null : str;
    }

    public static String toStringOrEmpty(Object object) {
        return object == null ? "" : object.toString();
    }

    public static String toStringOrNull(Object object) {
        return object == null ? null : object.toString();
    }

    public static String[] toStringArray(Object[] objects) {
        String[] result = new String[objects.length];
        for (int i = 0; i < objects.length; i++) {
            result[i] = toStringOrNull(objects[i]);
        }
        return result;
    }

    public static int parseInt(String str, int defaultValue) {
        if (!hasContent(str)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * First letter upper case, the rest lower case: "SOME" gives "Some".
     */
    public static String capitalize(String str) {
        if (isNullOrEmpty(str)) {
            return str;
        }
        return str.substring(0, 1).toUpperCase(Locale.ROOT) + str.substring(1).toLowerCase(Locale.ROOT);
    }

    public static String repeat(String str, int count) {
        return count <= 0 ? "" : str.repeat(count);
    }

    public static String truncate(String str, int maxLength) {
        return str == null || str.length() <= maxLength ? str : str.substring(0, maxLength);
    }

    public static String addEndingDotIfNecessary(String str) {
        String trimmed = str.trim();
        return trimmed.endsWith(".") ? trimmed : trimmed + ".";
    }

    public static String normalizeSpace(String str) {
        return str.trim().replaceAll("\\s+", " ");
    }

    public static String removeSingleAndDoubleQuotes(String str) {
        return str.replace("'", "").replace("\"", "");
    }

    /**
     * Replaces every match of the search text; the text is taken as a regular expression only
     * when isRegex is set.
     */
    public static String replace(String str, String search, String replacement, boolean isRegex, boolean ignoreCase) {
        if (str == null || isNullOrEmpty(search)) {
            return str;
        }
        Pattern pattern = Pattern.compile(isRegex ? search : Pattern.quote(search),
                ignoreCase ? Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE : 0);
        return pattern.matcher(str).replaceAll(Matcher.quoteReplacement(replacement));
    }

    /**
     * "text" for a count of one, "texts" for any other count.
     */
    public static String maybePlural(String str, int count) {
        return count == 1 ? str : str + "s";
    }

    public static List<String> splitLines(String str) {
        List<String> lines = new ArrayList<>();
        if (!isNullOrEmpty(str)) {
            for (String line : LINE_SEPARATOR.split(str)) {
                lines.add(line);
            }
        }
        return lines;
    }

    /**
     * A name that is not among the given names: the name itself, else the name followed by the
     * lowest free number from 2 up ("Name 2", "Name 3", ...).
     */
    public static String generateUniqueAutoincrementName(String name, Collection<String> names) {
        if (!names.contains(name)) {
            return name;
        }
        int index = 2;
        while (names.contains(name + " " + index)) {
            index++;
        }
        return name + " " + index;
    }

    /**
     * Replaces each character that is not a letter, digit or one of "-_." by the given one.
     */
    public static String createFileName2(String str, char whitespaceReplacement) {
        StringBuilder result = new StringBuilder();
        for (char c : str.toCharArray()) {
            result.append(Character.isLetterOrDigit(c) || c == '-' || c == '_' || c == '.' ? c : whitespaceReplacement);
        }
        return result.toString();
    }

    /**
     * A tag name holds some text and no comma, which separates tags.
     */
    public static boolean isValidTagName(String tagName) {
        return hasContent(tagName) && tagName.indexOf(',') < 0;
    }

    public static String requestLogCountTitle(int count) {
        return "Request Log (" + count + ")";
    }

    /**
     * The text with HTML characters escaped and line breaks as &lt;br&gt;, wrapped in html tags.
     */
    public static String toHtml(String str) {
        if (str == null) {
            return null;
        }
        String escaped = str.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<html>" + LINE_SEPARATOR.matcher(escaped).replaceAll("<br>") + "</html>";
    }

    public static String toHtml(String str, int maxSize) {
        if (str != null && str.length() > maxSize) {
            str = str.substring(0, maxSize) + "...";
        }
        return toHtml(str);
    }

    /**
     * The line separator that the existing content uses; when the file is new or has no line
     * break, the system separator.
     */
    public static String getLineSeparator(String content, boolean fileExists) {
        if (fileExists && content != null) {
            if (content.contains(CRLF)) {
                return CRLF;
            }
            if (content.contains(LF)) {
                return LF;
            }
        }
        return System.lineSeparator();
    }

    public static String replaceRegExLineSeparatorWithUpdatedSeparator(String text, String lineSeparator) {
        return LINE_SEPARATOR.matcher(text).replaceAll(Matcher.quoteReplacement(lineSeparator));
    }

    /**
     * Copies the lines of the reader to the writer, each ended with the separator that the
     * existing content uses.
     */
    public static void normalizeLineBreak(BufferedWriter writer, BufferedReader reader, String content,
                                          boolean fileExists) throws IOException {
        String lineSeparator = getLineSeparator(content, fileExists);
        String line;
        while ((line = reader.readLine()) != null) {
            writer.write(line);
            writer.write(lineSeparator);
        }
    }
}
