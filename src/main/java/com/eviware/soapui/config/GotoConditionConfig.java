/*
 * Binds one goto condition as four strings: a name, a type, an expression and the name of the
 * target step. Each is available as a String or as an XmlString, and none can be unset.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;

public interface GotoConditionConfig extends XmlObject
{

    public static final DocumentFactory<GotoConditionConfig> Factory = new DocumentFactory<GotoConditionConfig>(
            org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder.typeSystem, "gotocondition7fcatype" );
    public static final SchemaType type = Factory.getType();

    public String getName();

    public XmlString xgetName();

    public void setName( String name );

    public void xsetName( XmlString name );

    /**
     * getType and setType work on a plain String, not on the GotoConditionTypeConfig enum, so
     * turning the value into an enum constant goes through GotoConditionTypeConfig.Enum.forString.
     */
    public String getType();

    public XmlString xgetType();

    public void setType( String type );

    public void xsetType( XmlString type );

    public String getExpression();

    public XmlString xgetExpression();

    public void setExpression( String expression );

    public void xsetExpression( XmlString expression );

    public String getTargetStep();

    public XmlString xgetTargetStep();

    public void setTargetStep( String targetStep );

    public void xsetTargetStep( XmlString targetStep );
}
