/*
 * Binds one environment-spec entry, which adds an optional auth profile name to the environment id
 * inherited from BaseEnvironmentSpecEntryConfig.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface AuthProfileHolderEnvironmentSpecEntryConfig extends BaseEnvironmentSpecEntryConfig
{
   public static final DocumentFactory<AuthProfileHolderEnvironmentSpecEntryConfig> Factory = new DocumentFactory<>(
         TypeSystemHolder.typeSystem, "authprofileholderenvironmentspecentry7ab1type");
   public static final SchemaType type = Factory.getType();

   /**
    * The auth profile is optional. isSetAuthProfile tells whether it is present, and
    * unsetAuthProfile removes it instead of leaving an empty value. The x-variants work on the
    * XmlString form.
    */
   public String getAuthProfile();

   public XmlString xgetAuthProfile();

   public boolean isSetAuthProfile();

   public void setAuthProfile(String authProfile);

   public void xsetAuthProfile(XmlString authProfile);

   public void unsetAuthProfile();
}
