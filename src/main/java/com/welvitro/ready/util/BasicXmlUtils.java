package com.welvitro.ready.util;

import java.util.Locale;

/**
 * Plain checks about XML content.
 */
public class BasicXmlUtils {

    /**
     * True for content types such as "application/xml", "text/xml" or "application/soap+xml".
     */
    public static boolean seemsToBeXmlContentType(String contentType) {
        return contentType != null && contentType.toLowerCase(Locale.ROOT).contains("xml");
    }
}
