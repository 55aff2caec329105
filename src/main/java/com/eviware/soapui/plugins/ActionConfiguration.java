package com.eviware.soapui.plugins;

import com.eviware.soapui.model.ModelItem;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an action class that the plug-in loader registers: it goes into the action group of its
 * target type ("&lt;simple name of the target type&gt;Actions").
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ActionConfiguration {
    /**
     * The model items the action works on; an action that names none (one that works on what it
     * is given, such as a toolbar action) goes into the group of all model items.
     */
    Class<? extends ModelItem> targetType() default ModelItem.class;
}
