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
    Class<? extends ModelItem> targetType() default ModelItem.class;
}
