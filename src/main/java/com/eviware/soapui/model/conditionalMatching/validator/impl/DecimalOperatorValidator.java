/*
 * Singleton validator for decimal comparison operators. It accepts a value only when the type is
 * TEXT, NUMBER or missing, and the text parses as a Java double.
 */
package com.eviware.soapui.model.conditionalMatching.validator.impl;

import com.eviware.soapui.config.ConditionalMatchValueTypeConfig;
import com.eviware.soapui.model.conditionalMatching.validator.OperatorValidator;

import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;

public class DecimalOperatorValidator implements OperatorValidator {

    private static final ReentrantLock LOCK = new ReentrantLock();
    private static DecimalOperatorValidator instance = null;

    private DecimalOperatorValidator() {
    }

    public static DecimalOperatorValidator getInstance() {
        tryInitialize();
        return instance;
    }

    /**
     * Locking around the null check keeps concurrent first calls from building two instances.
     */
    private static void tryInitialize() {
        try {
            LOCK.lock();
            if (instance == null) {
                instance = new DecimalOperatorValidator();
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
        valueType = Objects.isNull(valueType) ? ConditionalMatchValueTypeConfig.TEXT : valueType;
        // Array and BOOLEAN types fail before any parsing, so '[1]' typed as ARRAY_NUMBER is
        // rejected.
        if (Objects.isNull(value) || (!ConditionalMatchValueTypeConfig.TEXT.equals(valueType)
                && !ConditionalMatchValueTypeConfig.NUMBER.equals(valueType))) {
            return false;
        }
        try {
            // Double.valueOf ignores surrounding whitespace and accepts forms such as '1e3',
            // '-0.5' and 'NaN'. The parsed number is discarded; only success or failure matters.
            Double.valueOf(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
