/*
 * Creates a Jetty HttpConfiguration, optionally overriding its header size limits from a system
 * property.
 */
package com.welvitro.ready.util;

import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.StringUtils;
import com.welvitro.ready.core.Logging;

import org.eclipse.jetty.server.HttpConfiguration;

public class HttpConfigurationFactory {

    private static final String JETTY_MAX_HEADER_SIZE_OPTION = "jetty.header.size";
    private static final MessageSupport messages = MessageSupport.getMessages(HttpConfigurationFactory.class);

    public static HttpConfiguration makeConfiguration() {
        HttpConfiguration httpConfiguration = new HttpConfiguration();
        String maxHeadersSize = System.getProperty(JETTY_MAX_HEADER_SIZE_OPTION);
        // A missing or empty property leaves Jetty's default header sizes untouched.
        if (StringUtils.hasContent(maxHeadersSize)) {
            try {
                // One parsed value, e.g. "16384", sets both the request and the response header
                // limit.
                int value = Integer.parseInt(maxHeadersSize);
                httpConfiguration.setRequestHeaderSize(value);
                httpConfiguration.setResponseHeaderSize(value);
            }
            catch (NumberFormatException e) {
                // On a non-integer value such as "16k", the error is logged and the configuration
                // is still returned with both limits at their defaults.
                Logging.logError(e, messages.get("HttpConfigurationFactory.Parsing.Error"));
            }
        }
        return httpConfiguration;
    }
}
