package com.eviware.soapui.support.editor.views.xml.form2.support;

import com.eviware.soapui.support.editor.views.xml.form2.model.ParticleValidationError;

/**
 * An error in the request body as a whole; it belongs to no form component.
 */
public class RequestBodyComponentValidatorError extends DefaultComponentValidationError {
    public RequestBodyComponentValidatorError(ParticleValidationError validationError) {
        super(validationError, null);
    }
}
