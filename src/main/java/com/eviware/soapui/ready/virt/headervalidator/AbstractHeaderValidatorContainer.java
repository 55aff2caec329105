package com.eviware.soapui.ready.virt.headervalidator;

import com.eviware.soapui.config.HeaderValidatorConfig;
import com.eviware.soapui.model.mock.MockResponse;

/**
 * The header check of a virtual service, kept in its config: which header a request must carry
 * and with what its value must start, and the 401 response sent to requests that fail it.
 */
public abstract class AbstractHeaderValidatorContainer<T extends MockResponse> {
    private final HeaderValidatorConfig config;

    protected AbstractHeaderValidatorContainer(HeaderValidatorConfig config) {
        this.config = config;
    }

    /**
     * The response sent to a request whose headers fail the check.
     */
    public abstract T getErrorResponse();

    /**
     * NONE when the service has no check or its type is not one of HeaderValidatorType.
     */
    public HeaderValidatorType getHeaderValidatorType() {
        if (config == null || config.getType() == null) {
            return HeaderValidatorType.NONE;
        }
        for (HeaderValidatorType type : HeaderValidatorType.values()) {
            if (type.name().equals(config.getType().toString())) {
                return type;
            }
        }
        return HeaderValidatorType.NONE;
    }

    /**
     * The header to check: the one entered for a custom check, else the one of the type.
     */
    public String getHeader() {
        HeaderValidatorType type = getHeaderValidatorType();
        return type == HeaderValidatorType.CUSTOM ? config.getCustomHeader() : type.getHeader();
    }

    /**
     * What the value of the header must start with.
     */
    public String getStartsWith() {
        HeaderValidatorType type = getHeaderValidatorType();
        return type == HeaderValidatorType.CUSTOM ? config.getCustomStartsWith() : type.getStartWith();
    }
}
