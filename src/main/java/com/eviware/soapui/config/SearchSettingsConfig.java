/*
 * Stores saved search settings: a search type and a search string, both optional strings. Each has
 * a plain accessor, an x-prefixed XmlString one, and an isSet and unset pair, so a missing setting
 * can be told apart from an empty one and removed entirely.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface SearchSettingsConfig extends XmlObject
{
    public static final DocumentFactory<com.eviware.soapui.config.SearchSettingsConfig> Factory =
            new DocumentFactory<com.eviware.soapui.config.SearchSettingsConfig>(TypeSystemHolder.typeSystem, "searchsettings0ae5type");
    SchemaType type = Factory.getType();


    /**
     * The search type is typed as plain XmlString rather than an enumeration like
     * SchemaTypeConfig.
     */
    public String getSearchType();


    public XmlString xgetSearchType();


    public boolean isSetSearchType();


    public void setSearchType(String searchType);


    public void xsetSearchType(XmlString searchType);


    public void unsetSearchType();


    public String getSearchString();


    public XmlString xgetSearchString();


    public boolean isSetSearchString();


    public void setSearchString(String searchString);


    public void xsetSearchString(XmlString searchString);


    public void unsetSearchString();
}
