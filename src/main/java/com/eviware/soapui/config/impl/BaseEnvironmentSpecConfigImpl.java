/*
 * Complex-content XmlBeans base for environment spec configs that adds no members; the auth
 * profile holder spec builds its entry accessors on it.
 */
package com.eviware.soapui.config.impl;

import com.eviware.soapui.config.BaseEnvironmentSpecConfig;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class BaseEnvironmentSpecConfigImpl extends XmlComplexContentImpl implements BaseEnvironmentSpecConfig
{
   private static final long serialVersionUID = 1L;
   
   public BaseEnvironmentSpecConfigImpl(SchemaType sType)
   {
      super(sType);
   }
   
}
