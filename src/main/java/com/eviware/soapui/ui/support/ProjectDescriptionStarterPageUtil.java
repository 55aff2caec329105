/*
 * Formats a project description as HTML for a starter page.
 */
package com.eviware.soapui.ui.support;

import org.apache.commons.lang3.StringUtils;

public class ProjectDescriptionStarterPageUtil {

    private ProjectDescriptionStarterPageUtil() {
    }

    public static String emptyOrDescriptionWithTitle(String description) {
        // Null, empty or whitespace-only descriptions give an empty string, so no title is shown
        // either.
        return StringUtils.isBlank(description) ? "" : "<p style=\"margin-bottom:5px\"><b>Project description</b></p>" +
                "<p style=\"margin-top:5px\">" + description + "</p>";
    }
}
