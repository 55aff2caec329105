/*
 * Keeps an ordered, repeatable list of RegexConfig entries used as search patterns. Entries are
 * read as a List, as an array or by zero-based index. insertNewRegex and addNewRegex create an
 * empty entry in place and return it, while removeRegex drops one and shifts the rest down.
 */
package com.eviware.soapui.config;

import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface SearchPatternsConfig extends XmlObject
{
    public static final DocumentFactory<com.eviware.soapui.config.SearchPatternsConfig> Factory =
            new DocumentFactory<com.eviware.soapui.config.SearchPatternsConfig>(TypeSystemHolder.typeSystem, "searchpatternsd005type");
    SchemaType type = Factory.getType();


    public List<RegexConfig> getRegexList();


    public RegexConfig[] getRegexArray();


    public RegexConfig getRegexArray(int i);


    public int sizeOfRegexArray();


    public void setRegexArray(RegexConfig[] regexArray);


    public void setRegexArray(int i, RegexConfig regex);


    public RegexConfig insertNewRegex(int i);


    public RegexConfig addNewRegex();


    public void removeRegex(int i);
}
