/*
 * Carries a GraphQL validation error as a particle validation error, so its text is the error's
 * message while the full error stays available to callers that need its details.
 */
package com.eviware.soapui.support.editor.views.xml.form2.rest;

import com.eviware.soapui.support.editor.views.xml.form2.model.FormEditorParticle;
import com.eviware.soapui.support.editor.views.xml.form2.model.ParticleValidationError;

import graphql.validation.ValidationError;

/**
 * A GraphQL schema validation error about a query.
 */
public class GraphQLParticleValidationError extends ParticleValidationError {
    private final ValidationError validationError;

    /**
     * The message text is copied once, here.
     */
    public GraphQLParticleValidationError(FormEditorParticle particle, ValidationError validationError) {
        super(particle, validationError.getMessage());
        this.validationError = validationError;
    }

    public ValidationError getValidationError() {
        return validationError;
    }
}
