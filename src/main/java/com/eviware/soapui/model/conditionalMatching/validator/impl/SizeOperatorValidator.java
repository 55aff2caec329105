/*
 * Singleton validator for size operators. The value must parse as a non-negative int, and the
 * value type is ignored.
 */
package com.eviware.soapui.model.conditionalMatching.validator.impl;

import com.eviware.soapui.config.ConditionalMatchValueTypeConfig;
import com.eviware.soapui.model.conditionalMatching.validator.OperatorValidator;

import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;

public class SizeOperatorValidator implements OperatorValidator {

    private static final ReentrantLock LOCK = new ReentrantLock();
    private static SizeOperatorValidator instance = null;

    private SizeOperatorValidator() {
    }

    public static SizeOperatorValidator getInstance() {
        tryInitialize();
        return instance;
    }

    private static void tryInitialize() {
        try {
            LOCK.lock();
            if (instance == null) {
                instance = new SizeOperatorValidator();
            }
        } finally {
            LOCK.unlock();
        }
    }

    @Override
    public boolean isValid(String value, ConditionalMatchValueTypeConfig.Enum valueType) {
        if (Objects.isNull(value)) {
            return false;
        }
        // Parse failures map to -1, so one comparison rejects both non-numbers and negatives. For
        // example, '0' and '5' pass, while '-2', ' 3' and '2.0' fail.
        return parseInteger(value) >= 0;
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    /**
     * Values beyond the int range, such as '3000000000', also throw NumberFormatException and
     * become -1.
     */
    private int parseInteger(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
