/*
 * Wraps a document whose single root element is a SearchPatternsConfig. Parse a whole document
 * through Factory to obtain this type, then call getSearchPatterns. For a new document,
 * addNewSearchPatterns creates the empty root to populate.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface SearchPatternsDocumentConfig extends XmlObject
{
    public static final DocumentFactory<com.eviware.soapui.config.SearchPatternsDocumentConfig> Factory =
            new DocumentFactory<com.eviware.soapui.config.SearchPatternsDocumentConfig>(TypeSystemHolder.typeSystem, "searchpatternsf815doctype");
    SchemaType type = Factory.getType();


    public SearchPatternsConfig getSearchPatterns();


    public void setSearchPatterns(SearchPatternsConfig searchPatterns);


    public SearchPatternsConfig addNewSearchPatterns();
}
