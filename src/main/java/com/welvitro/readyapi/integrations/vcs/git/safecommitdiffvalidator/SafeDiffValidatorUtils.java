package com.welvitro.readyapi.integrations.vcs.git.safecommitdiffvalidator;

import com.eviware.soapui.support.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SafeDiffValidatorUtils {
    public static final String ADDED = "+";
    public static final String REMOVED = "-";
    /**
     * \r\n is tried first, so a CRLF ending splits once instead of leaving an empty line between
     * \r and \n.
     */
    public static final String NEW_LINE = "\r\n|\n|\r";
    /**
     * This is set at the start of each generateDiffList call and used to join the lines of a
     * group.
     */
    private static String lineSeparator;

    private SafeDiffValidatorUtils() {

    }

    /**
     * <p>
     * This method generates a list of diffs that are relevant to the changes that are made to the XML.
     * Each element of the list groups a run of consecutive removed lines together with the added lines
     * that directly follow them. Lines that are neither removed nor added end the current group and are
     * not part of the result.
     * <p>
     * The @diff is the git diff, the @diffList is the formatted diff string that will be produced after applying
     * the @generateDiffList method to the given @diff.
     * <pre>
     * {@code
     * diff = "@@ -1,3 +1,4 @@\n" +
     * "<xml type=\"string\" disableUrlEncoding=\"false\" postQueryString=\"false\"/>\n" +
     * "-<Swagger type=\"string\" bindingStyle=\"DOCUMENT\" useJmsOneWay=\"false\"/>\n" +
     * "-<sendAtOnce type=\"boolean\" isParam=\"false\" repeating=\"false\">\n" +
     * "-<propertiesSendList/>\n" +
     * "-</sendAtOnce>\n" +
     * "-<sendBodyType type=\"string\">HTTP707</sendBodyType>\n" +
     * "-<sendBodyType type=\"string\">Swagger version=\"1.0.0\">\n" +
     * "+<sendBodyType type=\"string\">HTTP707</sendBodyType>\n" +
     * }
     * </pre>
     * The @diffList variable will hold the known diffList structure of type {@code List<String> }, which looks like below,
     * <pre>
     * {@code
     * diffList = ["-<Swagger type=\"string\" bindingStyle=\"DOCUMENT\" useJmsOneWay=\"false\"/>\n
     * -<sendAtOnce type=\"boolean\" isParam=\"false\" repeating=\"false\">\n
     * -<propertiesSendList/>\n
     * -</sendAtOnce>\n
     * -<sendBodyType type=\"string\">HTTP707</sendBodyType>\n
     * -<sendBodyType type=\"string\">Swagger version=\"1.0.0\">\n
     * +<sendBodyType type=\"string\">HTTP707</sendBodyType>\n"]
     * }
     * </pre>
     *
     * @param diff the git diff
     * @return the formatted diff list
     */
    public static List<String> generateDiffList(String diff) {
        lineSeparator = StringUtils.getLineSeparator(diff, true);
        List<String> diffList = new ArrayList<>();
        StringBuilder buffer = new StringBuilder();
        ChangeType previousChange = ChangeType.NONE;
        // String.split drops trailing empty strings, so a final newline adds no extra context
        // line.
        for (String line : diff.split(NEW_LINE)) {
            previousChange = processLine(line, buffer, diffList, previousChange);
        }

        // Emits the group still open when the diff ends with a changed line.
        flushBuffer(buffer, diffList);

        return diffList;
    }

    private static ChangeType processLine(String line, StringBuilder buffer, List<String> diffList, ChangeType previousChange) {
        ChangeType currentChange;

        if (isAChange(line, ADDED)) {
            // Added lines always join the open group. "-a", "+b" therefore forms one group, while
            // a "+b" after a context line starts a fresh one, since the context line flushed the
            // buffer.
            buffer.append(line).append(lineSeparator);
            currentChange = ChangeType.ADDED;
        } else if (isAChange(line, REMOVED)) {
            appendRemovedLine(line, buffer, diffList, previousChange);
            currentChange = ChangeType.REMOVED;
        } else {
            flushBuffer(buffer, diffList);
            currentChange = ChangeType.NONE;
        }

        return currentChange;
    }

    private static void appendRemovedLine(String line, StringBuilder buffer, List<String> diffList, ChangeType previousChange) {
        // Consecutive removed lines stay together. A removed line after added lines starts a new
        // group, so "-a +b -c +d" gives ["-a\n+b\n", "-c\n+d\n"].
        if (ChangeType.REMOVED.equals(previousChange)) {
            buffer.append(line).append(lineSeparator);
        } else {
            flushBuffer(buffer, diffList);
            buffer.append(line).append(lineSeparator);
        }
    }

    private static void flushBuffer(StringBuilder buffer, List<String> diffList) {
        // Skips empty buffers, so runs of context lines produce no empty entries.
        if (!buffer.isEmpty()) {
            diffList.add(buffer.toString());
        }
        buffer.delete(0, buffer.length());
    }

    public static boolean isAChange(String line, String modification) {
        // Lines whose second character repeats the sign, such as "--- a/f" or "+++ b/f", are not
        // changes. "-x" and "-" are removals, "--x" is not.
        return line.startsWith(modification) && !line.startsWith(modification, 1);
    }
}
