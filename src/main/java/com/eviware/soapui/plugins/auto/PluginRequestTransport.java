package com.eviware.soapui.plugins.auto;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a request transport of a plugin; requests whose endpoint uses the given protocol (such as
 * "ftp") are sent through it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PluginRequestTransport {

    String protocol();
}
