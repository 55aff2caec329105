/*
 * Decides whether a mock request carries the header its container requires, using a
 * case-insensitive prefix match on the header's value.
 */
package com.eviware.soapui.ready.virt.headervalidator;

import com.eviware.soapui.model.mock.MockRequest;

import org.apache.commons.lang3.StringUtils;

public class HeaderValidator {
    private final AbstractHeaderValidatorContainer headerValidatorContainer;

    public HeaderValidator(AbstractHeaderValidatorContainer headerValidatorContainer) {
        this.headerValidatorContainer = headerValidatorContainer;
    }

    public boolean headersOk(MockRequest mockRequest) {
        String requiredHeader = headerValidatorContainer.getHeader();
        if (StringUtils.isBlank(requiredHeader)) {
            return true;
        }

        // A missing header reads as empty, which passes only when the required prefix is also
        // empty; for example, prefix "Basic" accepts "basic dXNl" but rejects a request without
        // the header.
        String authorizationValue = mockRequest.getRequestHeaders().getCaseInsensitive(requiredHeader, "");
        String startsWith = StringUtils.defaultString(headerValidatorContainer.getStartsWith()).toLowerCase();
        return authorizationValue.toLowerCase().startsWith(startsWith);
    }
}
