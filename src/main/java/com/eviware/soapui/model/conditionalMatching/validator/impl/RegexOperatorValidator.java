/*
 * Singleton validator for the regex operator. It accepts a value only when the type is TEXT or
 * missing and the value compiles as a java.util.regex pattern.
 */
package com.eviware.soapui.model.conditionalMatching.validator.impl;

import com.eviware.soapui.config.ConditionalMatchValueTypeConfig;
import com.eviware.soapui.model.conditionalMatching.validator.OperatorValidator;

import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class RegexOperatorValidator implements OperatorValidator {

    private static final ReentrantLock LOCK = new ReentrantLock();
    private static RegexOperatorValidator instance = null;

    private RegexOperatorValidator() {
    }

    public static RegexOperatorValidator getInstance() {
        tryInitialize();
        return instance;
    }

    private static void tryInitialize() {
        try {
            LOCK.lock();
            if (instance == null) {
                instance = new RegexOperatorValidator();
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
        // Every other type, including NUMBER, BOOLEAN and all array types, is rejected before
        // compiling.
        if (Objects.isNull(value) || !ConditionalMatchValueTypeConfig.TEXT.equals(valueType)) {
            return false;
        }
        try {
            // Compiling is the only check and the pattern is discarded. For example, 'a(b' fails
            // with a syntax error, while an empty string compiles and passes.
            Pattern.compile(value);
        } catch (PatternSyntaxException e) {
            return false;
        }
        return true;
    }
}
