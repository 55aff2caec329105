package org.belroNor.testing.x2003.x03.monitorConfig;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.SimpleTypeFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML comment4b92type.
 *
 * This is a atomic type that is a restriction of XmlString.
 */
public interface Comment extends XmlString
{
    /**
     * The name must match an entry in the compiled type system; an atomic type gets a simple-type
     * factory.
     */
    public static final SimpleTypeFactory<Comment> Factory = new SimpleTypeFactory<>(TypeSystemHolder.typeSystem, "comment4b92type");
    /**
     * Keep below Factory, since interface constants initialize in textual order.
     */
    public static final SchemaType type = Comment.Factory.getType();
}
