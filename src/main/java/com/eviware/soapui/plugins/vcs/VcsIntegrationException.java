/*
 * An unchecked exception whose message merges the caller's text with the cause's message. When
 * both are blank, it falls back to a localized unknown-error text.
 */
package com.eviware.soapui.plugins.vcs;

import com.eviware.soapui.support.MessageSupport;

import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;

public class VcsIntegrationException extends RuntimeException {
    private static final MessageSupport messages = MessageSupport.getMessages(VcsIntegrationException.class);

    public VcsIntegrationException(String message) {
        super(buildMessage(message, null));
    }

    public VcsIntegrationException(String message, @Nullable Throwable cause) {
        super(buildMessage(message, cause), cause);
    }

    public VcsIntegrationException(@Nullable Throwable cause) {
        // This constructor skips buildMessage, so the message is whatever Throwable derives from
        // the cause.
        super(cause);
    }

    private static String buildMessage(@Nullable String message, @Nullable Throwable cause) {
        String result = message;

        if(cause != null){
            String causeMessage = cause.getMessage();
            if(StringUtils.isNotBlank(causeMessage)) {
                // Equal texts are kept once. For example, if the message and the cause are both
                // "timeout", the result is "timeout" and not the text repeated.
                if (!StringUtils.equals(message, causeMessage)) {
                    if (StringUtils.isNotBlank(message)) {
                        result = com.eviware.soapui.support.StringUtils.addEndingDotIfNecessary(message) +
                                " " + causeMessage;
                    } else {
                        result = causeMessage;
                    }
                }
            }
        }

        if(StringUtils.isNotBlank(result)){
            return com.eviware.soapui.support.StringUtils.addEndingDotIfNecessary(result);
        } else {
            // Reached when the message is blank and the cause is either absent or has a blank
            // message.
            return messages.get("VcsIntegrationException.UnknownError");
        }
    }

}
