/*
 * Records the breakpoints for one item: an item id and a single string holding its line numbers.
 * Each field has a plain String accessor and an x-prefixed XmlString one. The line numbers are
 * stored and returned as one string, and this type does not split or parse them.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface ScriptBreakpointsConfig extends XmlObject
{
    public static final DocumentFactory<com.eviware.soapui.config.ScriptBreakpointsConfig> Factory =
            new DocumentFactory<com.eviware.soapui.config.ScriptBreakpointsConfig>(TypeSystemHolder.typeSystem, "scriptbreakpoints214btype");
    SchemaType type = Factory.getType();


    public String getItemId();


    public XmlString xgetItemId();


    public void setItemId(String itemId);


    public void xsetItemId(XmlString itemId);


    public String getLineNumbers();


    public XmlString xgetLineNumbers();


    public void setLineNumbers(String lineNumbers);


    public void xsetLineNumbers(XmlString lineNumbers);
}
