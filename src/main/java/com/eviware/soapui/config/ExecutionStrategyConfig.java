/*
 * Exposes an XML-bound record holding a run strategy, a delay and an optional immutable flag. Each
 * field can be read as a plain Java value through get or as its schema-typed XML object through
 * xget. Instances come from the shared Factory, which looks up the schema type by name in the
 * soapui type system.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlInt;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;

public interface ExecutionStrategyConfig extends XmlObject
{
    public static final DocumentFactory<ExecutionStrategyConfig> Factory = new DocumentFactory<ExecutionStrategyConfig>( org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder.typeSystem, "executionstrategy65f7type" );
    public static final SchemaType type = Factory.getType();

    public com.eviware.soapui.config.StrategyTypeConfig.Enum getStrategy();

    public com.eviware.soapui.config.StrategyTypeConfig xgetStrategy();

    public void setStrategy( com.eviware.soapui.config.StrategyTypeConfig.Enum strategy );

    public void xsetStrategy( com.eviware.soapui.config.StrategyTypeConfig strategy );

    public int getDelay();

    public XmlInt xgetDelay();

    public void setDelay( int delay );

    public void xsetDelay( XmlInt delay );

    /**
     * Only the immutable flag has isSet and unset methods, so it alone can be absent;
     * isSetImmutable tells an absent flag from one set to false.
     */
    public boolean getImmutable();

    public XmlBoolean xgetImmutable();

    public boolean isSetImmutable();

    public void setImmutable( boolean immutable );

    public void xsetImmutable( XmlBoolean immutable );

    public void unsetImmutable();
}
