package com.eviware.soapui.support;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Turns names into strings that can be used as file names and back.
 */
public class FilenameSupport {

    /**
     * Letters, digits and ".-*_" stay, spaces become "+" and everything else "%xx".
     */
    public static String encode(String name) {
        return URLEncoder.encode(name, StandardCharsets.UTF_8);
    }

    public static String decode(String fileName) {
        return URLDecoder.decode(fileName, StandardCharsets.UTF_8);
    }
}
