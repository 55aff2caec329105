/*
 * Holds a scan configuration whose only content is an ordered, repeatable list of string entries.
 * Each entry can be read or written as a Java String or, through the x-prefixed methods, as the
 * schema-typed XmlString. Both forms offer whole-list and per-index access.
 */
package com.eviware.soapui.config;

import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface SQLInjectionScanConfig extends XmlObject
{
    /**
     * A document factory for the document type.
     */
    DocumentFactory<SQLInjectionScanConfig> Factory =
        new DocumentFactory<SQLInjectionScanConfig>(TypeSystemHolder.typeSystem,
            "sqlinjectionscan698atype");

    /**
     * The schema type of this type.
     */
    SchemaType type = Factory.getType();

    /**
     * Returns the entries as a List, while the Array forms return an array or one entry by
     * zero-based index.
     */
    public List<String> getSqlInjectionStringsList();

    public String[] getSqlInjectionStringsArray();

    public String getSqlInjectionStringsArray(int i);

    public List<XmlString> xgetSqlInjectionStringsList();

    public XmlString[] xgetSqlInjectionStringsArray();

    public XmlString xgetSqlInjectionStringsArray(int i);

    public int sizeOfSqlInjectionStringsArray();

    public void setSqlInjectionStringsArray(String[] sqlInjectionStringsArray);

    public void setSqlInjectionStringsArray(int i, String sqlInjectionString);

    public void xsetSqlInjectionStringsArray(XmlString[] sqlInjectionStringsArray);

    public void xsetSqlInjectionStringsArray(int i, XmlString sqlInjectionString);

    /**
     * Inserts before position i, so later entries shift up by one. With entries a, b, c,
     * insertSqlInjectionStrings(1, x) gives a, x, b, c, whereas setSqlInjectionStringsArray(1, x)
     * gives a, x, c.
     */
    public void insertSqlInjectionStrings(int i, String sqlInjectionString);

    public void addSqlInjectionStrings(String sqlInjectionString);

    public XmlString insertNewSqlInjectionStrings(int i);

    public XmlString addNewSqlInjectionStrings();

    public void removeSqlInjectionStrings(int i);
}
