/*
 * Renders an XHTML security report by loading templates from the classpath and filling their
 * %name% placeholders with text from a ProSecurityTest and a multimap of issues keyed by scan
 * name. buildReport drives it. It fills the page template with the test name and path, a summary
 * section and, only when issues exist, one detail group per scan, then writes the finished string
 * to the Writer in a single call. The summary counts issues per test step to lay out a rowspanned
 * table. Each detail group renders one issue template per issue, with optional rows for
 * parameters, response, alerts, action points and CWE id. Plain text is XML-escaped and raw
 * payloads go into CDATA sections.
 */
package com.eviware.soapui.security;

import com.eviware.soapui.security.result.SecurityScanResultMessage;
import com.eviware.soapui.security.ui.ResponseBuilder;
import com.eviware.soapui.support.DateUtil;
import com.eviware.soapui.support.TimeUtils;
import com.eviware.soapui.support.xml.XmlUtils;
import com.google.common.collect.HashMultiset;
import com.google.common.collect.Multimap;
import com.google.common.collect.Multiset;

import java.io.IOException;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * HTML report builder using the provided Multimap with SecurityIssues and the
 * SecurityTest that was executed to generate the report.
 */
public class HtmlReportBuilder {

    private final ProSecurityTest securityTest;
    /**
     * Keys are scan names and values are the issues each scan raised; the map may be null, which
     * hasNoIssues treats like an empty map.
     */
    private final Multimap<String, SecurityIssue> issuesByScan;
    private final Writer output;
    /**
     * Running issue number shown as "#n" in each issue block; buildIssue increments it and nothing
     * resets it, so it counts across the whole lifetime of this builder.
     */
    private int issueCounter;

    /**
     * Creates a HtmlReportBuilder
     *
     * @param securityTest SecurityTest that generated the issues
     * @param issues       SecurityIssues grouped by the security scan that detected them
     * @param output       Writer to output the report to
     */
    public HtmlReportBuilder(ProSecurityTest securityTest,
                             Multimap<String, SecurityIssue> issues, Writer output) {
        this.securityTest = securityTest;
        this.issuesByScan = issues;
        this.output = output;
    }

    /**
     * Builds the report
     *
     * @throws IOException
     */
    public void buildReport() throws IOException {
        // Every template is read with the platform default charset; requireNonNull turns a missing
        // resource into a NullPointerException instead of a silently empty report.
        String htmlTemplate = IOUtils.toString(Objects.requireNonNull(HtmlReportBuilder.class.getResource("/security-report/template.xhtml")), Charset.defaultCharset());

        // The logo reference in the template is replaced by the resource URL string, so the image
        // resolves from the classpath when the page is opened.
        String html = htmlTemplate.replace("header_logo.png", Objects.requireNonNull(HtmlReportBuilder.class.getResource("/security-report/header_logo.png")).toString());
        html = replacePlaceholder(html, "security_test_name", escapeText(securityTest.getName()));
        // The path is the project name, then the name of the parent's parent, then the parent's
        // name, joined by slashes; with those names being "P", "S" and "C" it reads "P/S/C".
        String testCasePath = securityTest.getProject().getName() + "/"
                + securityTest.getParent().getParent().getName() + "/"
                + securityTest.getParent().getName();
        html = replacePlaceholder(html, "test-case-path", escapeText(testCasePath));
        // The summary is always rendered, while the detail groups are built only when there is at
        // least one issue; otherwise their placeholder is blanked.
        html = replacePlaceholder(html, "summary", buildSummary());
        html = replacePlaceholder(html, "issue_groups",
                hasNoIssues() ? "" : buildIssueGroups());

        // Nothing reaches the writer until the whole document is assembled, and this method
        // neither flushes nor closes it.
        output.write(html);
    }

    /**
     Builds the summary section
     */
    private String buildSummary() throws IOException {
        String summaryTemplate = IOUtils.toString(Objects.requireNonNull(HtmlReportBuilder.class.getResource("/security-report/summary-template.xhtml")), Charset.defaultCharset());
        String html =
                replacePlaceholder(summaryTemplate, "started-date", DateUtil.formatFull(new Date(securityTest.getStartTime())));
        // The end time is the start plus the functional time taken, so the printed duration equals
        // getFunctionalTimeTaken; for example, a start of 1000 with 2500 ms taken formats the span
        // from 1000 to 3500.
        html = replacePlaceholder(html, "time-taken", TimeUtils.formatTimeDurationMillis(securityTest.getStartTime(), securityTest.getStartTime() + securityTest.getFunctionalTimeTaken()));
        String testDescription = securityTest.getDescription();
        // A blank or null description yields empty text instead of a label with nothing after it.
        html = replacePlaceholder(html, "test-description", StringUtils.isBlank(testDescription) ? "" : "Test description: " + escapeText(testDescription));
        // The CSS class switches the summary box between success and failure styling, depending
        // only on whether any issues exist.
        html = replacePlaceholder(html, "summary-class", hasNoIssues() ? "summarySuccess" : "summaryFailed");
        html = replacePlaceholder(html, "total-scans", String.valueOf(securityTest.getScansExecuted()));
        // Multimap size counts every scan-issue pair, so two scans with 3 and 2 issues give 5.
        html = replacePlaceholder(html, "total-issues", String.valueOf(issuesByScan.size()));
        html = replacePlaceholder(html, "summary-failed-scans", buildSummaryTable());
        return html;
    }


    private boolean hasNoIssues() {
        return issuesByScan == null || issuesByScan.isEmpty();
    }

    /**
     * Builds a table listing the failed security scans, grouped by test step
     */
    private String buildSummaryTable() {
        if (hasNoIssues()) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        builder.append("<table class=\"summaryTable\">");
        {
            builder.append("<tr>");
            builder.append("<th>");
            builder.append("Scan");
            builder.append("</th>");
            builder.append("<th colspan=\"2\">");
            builder.append("Issues Found In Test Steps");
            builder.append("</th>");
            builder.append("<th>");
            builder.append("Total Issues Found");
            builder.append("</th>");
            builder.append("</tr>");
        }
        // Each scan produces one row holding the scan name, its first step and the total, plus one
        // extra row for every further step; the scan and total cells span all of those rows.
        // Example: issues in step A twice and step B once give rowspan 2, a first row with "A, 2"
        // and total 3, then a second row with "B, 1".
        for (String scanName : issuesByScan.keySet()) {
            // Guava multimaps keep only keys that have at least one value, so every multiset built
            // here has at least one element.
            Multiset<String> countByStep = countIssuesByStep(issuesByScan.get(scanName));

            builder.append("<tr>");
            builder.append("<td rowspan=\"").append(countByStep.elementSet()
                    .size()).append("\" align=\"center\">");
            builder.append(escapeText(scanName));
            builder.append("</td>");

            builder.append(buildFirstStepCells(countByStep));

            builder.append("<td rowspan=\"").append(countByStep.elementSet()
                    .size()).append("\" valign=\"middle\">");
            builder.append(issuesByScan.get(scanName).size());
            builder.append("</td>");
            builder.append("</tr>");

            // Only scans that hit more than one step need follow-up rows.
            if (countByStep.elementSet().size() > 1) {
                builder.append(buildOtherStepRows(countByStep));
            }
        }

        builder.append("</table>");
        return builder.toString();
    }

    private String buildOtherStepRows(Multiset<String> countByStep) {
        StringBuilder builder = new StringBuilder();
        // The first element is skipped because buildFirstStepCells already emitted it in the
        // scan's opening row; both methods iterate the same unmodified element set, so they see
        // the same order.
        Iterator<String> iterator = countByStep.elementSet().iterator();
        if (iterator.hasNext()) {
            iterator.next();
        }
        while (iterator.hasNext()) {
            String stepName = iterator.next();
            builder.append("<tr>");
            {
                builder.append(buildCountCell(stepName,
                        countByStep.count(stepName)));
            }
            builder.append("</tr>");
        }
        return builder.toString();
    }

    private String buildCountCell(String stepName, int count) {
        return "<td>" + escapeText(stepName) + "</td>"
                + "<td>" + count + "</td>";
    }

    private String buildFirstStepCells(Multiset<String> countByStep) {
        Iterator<String> iterator = countByStep.elementSet().iterator();

        // With an empty multiset these defaults give a blank step cell and a count of 0, so the
        // row still has its two cells.
        String stepName = "";
        int count = 0;

        if (iterator.hasNext()) {
            stepName = iterator.next();
            count = countByStep.count(stepName);
        }

        return buildCountCell(stepName, count);
    }

    /**
     * Counts the number of issues detected on each test step
     *
     * @param issues
     * @return A multiset that can be queried to get the number of issues in
     * each test step.
     */
    private Multiset<String> countIssuesByStep(
            Collection<SecurityIssue> issues) {
        // Issues are counted by step name, not step id, so two steps with the same name share one
        // count.
        Multiset<String> result = HashMultiset.create();

        for (SecurityIssue issue : issues) {
            result.add(issue.getTestStepName());
        }

        return result;
    }

    private String buildIssueGroups() throws IOException {
        StringBuilder builder = new StringBuilder();

        // The group template is loaded once and reused as the starting point for every scan.
        String template = IOUtils.toString(Objects.requireNonNull(HtmlReportBuilder.class.getResource("/security-report/issue-groups-template.xhtml")), Charset.defaultCharset());
        {
            builder.append("<h1>Detailed Info</h1>");
            builder.append("<h4>Issues are grouped by Security scan.</h4>");
        }
        for (String scanName : issuesByScan.keySet()) {
            String html = replacePlaceholder(template, "issue_name", escapeText(scanName));
            {
                Collection<SecurityIssue> issues = issuesByScan.get(scanName);

                // The description comes from the scan configured on the step of the group's first
                // issue, found by that step's id and the scan name.
                String groupDescription = getScanReportDescription(getFirstTestStepId(issues), scanName);
                html = replacePlaceholder(html, "issue-group-description", groupDescription);
                html = replacePlaceholder(html, "issues", buildIssueRows(issues));
            }
            builder.append(html);
        }
        return builder.toString();
    }

    private String getFirstTestStepId(Collection<SecurityIssue> issues) {
        // Takes the first issue in the collection's iteration order; the collection is non-empty
        // because its key came from keySet.
        return issues.toArray(new SecurityIssue[]{})[0].getTestStepId();
    }

    private String buildIssueRows(Collection<SecurityIssue> issues)
            throws IOException {
        StringBuilder builder = new StringBuilder();
        for (SecurityIssue issue : issues) {
            builder.append(buildIssue(issue));
        }
        return builder.toString();
    }

    private String getScanReportDescription(String stepId, String securityScanName) {
        return securityTest.getTestStepSecurityScanByName(stepId, securityScanName).getReportDescription();
    }

    private String buildIssue(SecurityIssue issue) throws IOException {
        // The counter is incremented before use, so the first issue is shown as "#1".
        issueCounter++;

        // The issue template is read again from the classpath for every issue.
        String html = IOUtils.toString(Objects.requireNonNull(HtmlReportBuilder.class.getResource("/security-report/issue-template.xhtml")), Charset.defaultCharset());

        {
            html = replacePlaceholder(html, "issue_index", "#" + issueCounter);

            html = replacePlaceholder(html, "scan_type",
                    escapeText(issue.getSecurityScanName()));

            html = replacePlaceholder(html, "severity", getSeverityLabel(issue));

            // The lower-cased label also serves as the CSS class, so an ERROR issue gets class
            // "error"; severities with no label leave both blank.
            html = replacePlaceholder(html, "severity_class",
                    getSeverityLabel(issue).toLowerCase());

            html = replacePlaceholder(html, "test_step_name",
                    escapeText(issue.getTestStepName()));

            // Endpoint and method go into CDATA rather than being escaped, so their text appears
            // verbatim.
            html = replacePlaceholder(html, "endpoint",
                    wrapInCdata(issue.getEndpoint()));

            html = replacePlaceholder(html, "request_method",
                    wrapInCdata(issue.getRequestMethod()));

            html = replacePlaceholder(html, "optional_rows",
                    buildOptionalRows(issue));
        }

        return html;
    }

    /**
     * The order of these calls sets the order on the page: modified parameters, response, alerts,
     * action points, then CWE id. Every helper except the response row returns "" when it has
     * nothing to show.
     */
    private String buildOptionalRows(SecurityIssue issue) throws IOException {
        StringBuilder builder = new StringBuilder();
        builder.append(buildModifiedParametersRows(issue));
        builder.append(buildResponseRow(issue));
        builder.append(buildAlertsRow(issue));
        builder.append(buildActionPointRow(issue));
        builder.append(buildCweRow(issue));

        return builder.toString();
    }

    private String buildCweRow(SecurityIssue issue) {
        String securityScanCweId = issue.getSecurityScanCweId();
        if (StringUtils.isBlank(securityScanCweId)) {
            return "";
        }
        return "<tr><th>CWE-ID</th><td>" + securityScanCweId + "</td></tr>";
    }

    private String buildActionPointRow(SecurityIssue issue) {
        if (StringUtils.isBlank(issue.getActionPoint())) {
            return "";
        }
        return "<tr><th>Action Points</th><td>" + issue.getActionPoint() + "</td></tr>";
    }

    private String buildResponseRow(SecurityIssue issue) {
        // ResponseBuilder turns the issue's response into the displayed text; a blank result is
        // rendered as "No content".
        String responseBlob = ResponseBuilder.buildResponse(issue.getResponse());

        StringBuilder builder = new StringBuilder();
        builder.append("<tr>");
        {
            builder.append("<th>");
            builder.append("Response");
            builder.append("</th>");

            if (StringUtils.isBlank(responseBlob)) {
                builder.append("<td>");
                builder.append("<i>No content</i>");
            } else {
                builder.append("<td style=\"word-wrap: break-word\" bgcolor=\"#f8f8f8\">");
                {
                    builder.append("<div style=\"padding: 5px\">");
                    {
                        builder.append("<b>Content-type: </b>");
                        builder.append(escapeText(issue.getResponse().getResponse().getContentType()));
                        builder.append("<br/>");

                        builder.append("<b>Content length: </b>");
                        long contentLength = issue.getResponse().getResponse().getContentLength();
                        builder.append(contentLength);

                        builder.append("<br/>");
                        builder.append("<b>");
                        // Only the heading depends on the length: above 1024 the text is labelled
                        // as the beginning of the response, so a length of 5000 gets the "too big"
                        // heading and 800 gets "Full response".
                        builder.append(contentLength > 1024 ? "Response is too big. Beginning of the response:"
                                : "Full response:");
                        builder.append("</b>");
                        builder.append("<br/>");

                        builder.append("<span class=\"code\">");
                        builder.append(wrapInCdata(responseBlob));
                        builder.append("</span>");
                    }
                    builder.append("</div>");
                }
            }
            builder.append("</td>");
        }
        builder.append("</tr>");
        // The response text can carry characters that are illegal in XML, so the whole row passes
        // through stripNonValidXMLCharacters to keep the XHTML parseable.
        return XmlUtils.stripNonValidXMLCharacters(builder.toString(), new HashMap<>());
    }

    private String buildModifiedParametersRows(SecurityIssue issue) throws IOException {
        // With no modified parameters the section is left out entirely rather than shown as an
        // empty table.
        if (issue.getModifiedParameters().isEmpty()) {
            return "";
        }
        // The row template is loaded once per issue and copied for each parameter; the joined rows
        // then fill the outer section template.
        String modifiedParamRowTemplate = IOUtils.toString(Objects.requireNonNull(HtmlReportBuilder.class.getResource("/security-report/modified-parameter-template.xhtml")), Charset.defaultCharset());

        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> param : issue.getModifiedParameters()
                .entrySet()) {
            String row = modifiedParamRowTemplate;
            {
                row = replacePlaceholder(row, "name", escapeText(param.getKey()));
                row = replacePlaceholder(row, "value",
                        wrapInCdata(param.getValue()));
            }
            builder.append(row);
        }

        String html = IOUtils.toString(Objects.requireNonNull(HtmlReportBuilder.class.getResource("/security-report/modified-parameters-template.xhtml")), Charset.defaultCharset());
        {
            html = replacePlaceholder(html, "modified_parameters",
                    builder.toString());
        }
        return html;
    }

    private String buildAlertsRow(SecurityIssue issue) {
        SecurityScanResultMessage[] resultMessages = issue.getResultMessages();
        if (resultMessages == null || resultMessages.length == 0) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        builder.append("<tr>");
        {
            builder.append("<th>");
            builder.append("Alerts");
            builder.append("</th>");

            builder.append("<td>");
            {
                // A single alert is shown inline; two or more become a bulleted list.
                if (resultMessages.length != 1) {
                    builder.append("<ul>");
                    for (SecurityScanResultMessage resultMessage : resultMessages) {
                        builder.append("<li>");
                        builder.append(wrapInCdata(resultMessage.getMessage()));
                        builder.append("</li>");
                    }
                    builder.append("</ul>");
                } else {
                    builder.append(wrapInCdata(resultMessages[0].getMessage()));
                }
            }
            builder.append("</td>");
        }

        builder.append("</tr>");
        return builder.toString();
    }

    private static String escapeText(String value) {
        // Escapes markup characters such as <, & and quotes, so names cannot break the surrounding
        // template structure.
        return StringEscapeUtils.escapeXml10(value);
    }

    private static String wrapInCdata(String value) {
        // A "]]>" inside the value would close the CDATA section early, so it is broken up as "]]
        // >"; for example "a]]>b" becomes "<![CDATA[a]] >b]]>".
        return "<![CDATA[" + value.replaceAll("\\]\\]>", "]] >") + "]]>";
    }

    private String getSeverityLabel(SecurityIssue issue) {
        // Assertion failures and exceptions both map to ERROR; any severity not listed falls to
        // the empty label.
        switch (issue.getIssueSeverity()) {
            case ASSERTION_INFO:
                return "INFO";

            case ASSERTION_FAILURE:
            case EXCEPTION:
                return "ERROR";

            case ASSERTION_WARNING:
                return "WARNING";

            default:
                return "";
        }
    }

    private static String replacePlaceholder(String html, String placeholder,
                                             String value) {
        // Every occurrence of the placeholder name wrapped in percent signs is replaced.
        // quoteReplacement keeps "$" and "\" in the value literal, since replaceAll would
        // otherwise read them as group references and escapes.
        return html.replaceAll("%" + placeholder + "%", Matcher.quoteReplacement(value));
    }
}
