package com.eviware.soapui.support.editor.views.xml.form2.support;

import com.eviware.soapui.support.editor.views.xml.form2.model.ParticleValidationError;

/**
 * An error in a GraphQL query as a whole; it belongs to no form component.
 */
public class GraphQLQueryComponentValidationError extends DefaultComponentValidationError {
    public GraphQLQueryComponentValidationError(ParticleValidationError validationError) {
        super(validationError, null);
    }
}
