package com.eviware.soapui.config.impl;

import com.eviware.soapui.config.RestCallbackConfig;

import org.apache.xmlbeans.SchemaType;

/**
 * An XML restCallback.
 *
 * This is a complex type.
 */
public class RestCallbackConfigImpl extends RestResourceConfigImpl implements RestCallbackConfig {

     private static final long serialVersionUID = 1L;

     /**
      * Adds no members. All content and accessors come from RestResourceConfigImpl, and only the
      * schema type differs.
      */
     public RestCallbackConfigImpl(SchemaType sType) {
          super(sType);
     }
}
