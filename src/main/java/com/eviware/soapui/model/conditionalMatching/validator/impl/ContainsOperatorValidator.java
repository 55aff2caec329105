/*
 * Lazily created singleton validator for the contains operator. It rejects null or empty values,
 * and rejects an empty array literal for array types. Everything else goes to a fresh
 * ValueTypeValidator for the type check.
 */
package com.eviware.soapui.model.conditionalMatching.validator.impl;

import com.eviware.soapui.config.ConditionalMatchValueTypeConfig;
import com.eviware.soapui.model.conditionalMatching.services.Util;
import com.eviware.soapui.model.conditionalMatching.validator.OperatorValidator;

import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;

public class ContainsOperatorValidator implements OperatorValidator {

    private static final ReentrantLock LOCK = new ReentrantLock();
    private static ContainsOperatorValidator instance = null;

    private ContainsOperatorValidator() {
    }

    public static ContainsOperatorValidator getInstance() {
        tryInitialize();
        return instance;
    }

    /**
     * The lock is taken on every call, not only the first, so concurrent first calls still create
     * a single instance.
     */
    private static void tryInitialize() {
        try {
            LOCK.lock();
            if (instance == null) {
                instance = new ContainsOperatorValidator();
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
        if (Objects.isNull(value) || value.isEmpty()) {
            return false;
        }
        // A missing type is read as TEXT, which also keeps the ValueTypeValidator switch from
        // receiving null.
        if (Objects.isNull(valueType)) {
            valueType = ConditionalMatchValueTypeConfig.TEXT;
        }

        // For example, ARRAY_TEXT with ' [] ' fails here, while '["a"]' goes on to the JSON
        // element check.
        if (Util.isArrayType(valueType, 1) && "[]".equals(value.trim())) {
            return false;
        }

        return new ValueTypeValidator().isValid(value, valueType);
    }
}
