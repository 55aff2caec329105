/*
 * Singleton validator for editable operators. It adds no checks of its own and defers entirely to
 * ValueTypeValidator for the given type.
 */
package com.eviware.soapui.model.conditionalMatching.validator.impl;

import com.eviware.soapui.config.ConditionalMatchValueTypeConfig;
import com.eviware.soapui.model.conditionalMatching.validator.OperatorValidator;

import java.util.concurrent.locks.ReentrantLock;

public class EditableOperatorValidator implements OperatorValidator {

    private static final ReentrantLock LOCK = new ReentrantLock();
    private static EditableOperatorValidator instance = null;

    private EditableOperatorValidator() {
    }

    public static EditableOperatorValidator getInstance() {
        tryInitialize();
        return instance;
    }

    /**
     * The lock guards the null check so only one instance is ever stored in the static field.
     */
    private static void tryInitialize() {
        try {
            LOCK.lock();
            if (instance == null) {
                instance = new EditableOperatorValidator();
            }
        } finally {
            LOCK.unlock();
        }
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public boolean isValid(String value, ConditionalMatchValueTypeConfig.Enum valueType) {
        // A new ValueTypeValidator, with its own ObjectMapper, is built on every call. A null type
        // is passed through unchanged, unlike in the contains and decimal validators.
        return new ValueTypeValidator().isValid(value, valueType);
    }
}
