/*
 * Singleton validator for operators that take no user value. isEditable reports false, and isValid
 * accepts any value and type, including null.
 */
package com.eviware.soapui.model.conditionalMatching.validator.impl;

import com.eviware.soapui.config.ConditionalMatchValueTypeConfig;
import com.eviware.soapui.model.conditionalMatching.validator.OperatorValidator;

import java.util.concurrent.locks.ReentrantLock;

public class UneditableOperatorValidator implements OperatorValidator {

    private static final ReentrantLock LOCK = new ReentrantLock();
    private static UneditableOperatorValidator instance = null;

    private UneditableOperatorValidator() {
    }

    public static UneditableOperatorValidator getInstance() {
        tryInitialize();
        return instance;
    }

    /**
     * Uses the same locked lazy creation as the other validators, keeping one shared instance.
     */
    private static void tryInitialize() {
        try {
            LOCK.lock();
            if (instance == null) {
                instance = new UneditableOperatorValidator();
            }
        } finally {
            LOCK.unlock();
        }
    }

    @Override
    public boolean isEditable() {
        return false;
    }

    @Override
    public boolean isValid(String value, ConditionalMatchValueTypeConfig.Enum valueType) {
        return true;
    }
}
