package com.welvitro.ready.license.annotation;

import com.welvitro.ready.license.LicensedModule;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method (or a constructor) that runs only with a valid licence for the module. On a method
 * of an object built by the injector the licence interceptor checks it before each call.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface RequiresLicense {

    LicensedModule module() default LicensedModule.SoapUIPro;

    /**
     * Tell the user that the licence is missing.
     */
    boolean showMessageIfValidLicenseMissing() default false;

    /**
     * Offer the user to get a licence.
     */
    boolean promptForValidLicense() default false;

    /**
     * The name and type of what is licensed (a test step type), for the messages.
     */
    String name() default "";

    String type() default "";
}
