package com.eviware.x.form.support;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a String constant of an AForm interface as a field. The constant's value is the name the
 * field is looked up by; the name attribute, when given, is its caption.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface AField {

    enum AFieldType {
        STRING, INT, BOOLEAN, ENUMERATION, RADIOGROUP, MULTILIST, FILE, LABEL, COMPONENT
    }

    String name() default "";

    String description();

    AFieldType type() default AFieldType.STRING;

    String[] values() default {};

    boolean enabled() default true;
}
