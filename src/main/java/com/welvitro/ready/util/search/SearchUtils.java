/*
 * Builds HTML captions that highlight every case-insensitive occurrence of a search string with a
 * coloured span, and crops long text around the first match. All markCaption overloads end in the
 * five-argument version. cropAndMark crops first and then always returns HTML.
 */
package com.welvitro.ready.util.search;

import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.ui.common.ThemeUtils;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Color;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nullable;

public class SearchUtils {

    private static final String HTML_OPEN_TAG = "<html>";
    private static final String HTML_CLOSE_TAG = "</html>";
    /**
     * $0 is the regex backreference to the whole match, so the matched text keeps its own case
     * inside the span.
     */
    private static final String MARK_ITEM_PATTERN = "<span style=\"background-color: %s\">$0</span>";
    private static final String MARK_ITEM_PATTERN_WITH_FOREGROUND = "<span style=\"background-color: %s;color: %s\">$0</span>";

    /**
     * Holds the marker built most recently; getMarkString overwrites it on every call.
     */
    private static String MARK_STRING = "";

    public static String markCaption(String caption, String toMark) {
        return markCaption(caption, toMark, false, false);
    }

    public static String markCaption(String caption, String toMark, boolean isHtml) {
        return markCaption(caption, toMark, isHtml, false);
    }

    private static String getMarkString(Color fgColor) {
        // The background always comes from the theme's marker colour; a non-null foreground adds a
        // text colour to the span.
        String colorToMarkBackground = ThemeUtils.encodeColor(GlobalStyles.SearchField.MARKER_BACKGROUND_COLOR);
        MARK_STRING = fgColor == null ? String.format(MARK_ITEM_PATTERN, colorToMarkBackground) :
                String.format(MARK_ITEM_PATTERN_WITH_FOREGROUND, colorToMarkBackground,
                        ThemeUtils.encodeColor(fgColor));
        return MARK_STRING;
    }

    public static String markCaption(String caption, String toMark, boolean isAlreadyHtml, boolean makeHtmlAlways) {
        return markCaption(caption, toMark, isAlreadyHtml, makeHtmlAlways, null);
    }

    public static String markCaption(String caption, String toMark, boolean isHtml, boolean makeHtmlAlways, @Nullable Color fgColor) {

        if (toMark != null && !toMark.isEmpty()) {
            // The search string is quoted, so characters such as "." or "(" match literally.
            Pattern pattern = Pattern.compile(Pattern.quote(toMark), Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(caption);
            if (matcher.reset().find()) {
                String marker = getMarkString(fgColor);
                String markedCaption = matcher.replaceAll(marker);
                // An HTML caption is returned as it is, while plain text is wrapped in html tags
                // so the span renders; marking "user" in "Get user" gives "<html>Get <span
                // ...>user</span></html>".
                if (isHtml) {
                    return markedCaption;
                } else {
                    return HTML_OPEN_TAG + markedCaption + HTML_CLOSE_TAG;
                }
            } else {
                // With no match the caption comes back unchanged and unwrapped, even when
                // makeHtmlAlways is set.
                return caption;
            }
        } else {
            // A null or empty toMark skips matching, and makeHtmlAlways alone decides the
            // wrapping.
            return makeHtmlAlways ? HTML_OPEN_TAG + caption + HTML_CLOSE_TAG : caption;
        }
    }

    public static boolean isHtml(String lowerCaseCaption) {
        // Expects an already lower-cased caption, because the prefix test against "<html>" is
        // case-sensitive.
        return lowerCaseCaption.startsWith(HTML_OPEN_TAG);
    }

    public static String cropAndMark(String text, String searchText, int limit){
        String cropped = cropCenteringFound(text, searchText, limit);
        return markCaption(cropped, searchText, false, true);
    }

    private static String cropCenteringFound(String text, String searchText, int limit){
        if (text.length() <= limit) {
            return text;
        }
        if (StringUtils.isNullOrEmpty(searchText)) {
            return StringUtils.truncate(text, limit);
        }
        // This lookup is case-sensitive, unlike the marking, so a match that differs only in case
        // falls back to truncation.
        int first = text.indexOf(searchText);
        if (first == -1) {
            return StringUtils.truncate(text, limit);
        }
        int last = first + searchText.length();
        // Centres a window of limit characters on the match; for length 100, limit 20 and a match
        // at 50 of length 4, center is 52 and the window runs from 42 to 62.
        int center = (first + last)/2;

        // With an odd limit the centred window is one character short, because limit/2 rounds down
        // on both sides.
        int min = center - limit/2;
        int max = center + limit/2;
        // A window that runs past either end slides back inside the text at full limit width; a
        // match at 2 of length 4 gives 0 to 20.
        if (min < 0){
            min = 0;
            max = limit;
        }
        if (max > text.length()){
            max = text.length();
            min = text.length() - limit;
        }
        String cropped = text.substring(min, max);
        // An ellipsis marks text cut off on each side, so the result can be up to two characters
        // longer than limit.
        if (min > 0){
            cropped = "\u2026" + cropped;
        }
        if (max < text.length()){
            cropped = cropped + "\u2026";
        }
        return cropped;
    }

}
