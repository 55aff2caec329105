/*
 * Schema string type restricted to three signing algorithm names: None, HS256 and RS256. Each name
 * maps to a fixed Enum instance and a matching int code from 1 to 3. The int codes allow switch
 * statements, and the shared table keeps one canonical instance for each name.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.StringEnumAbstractBase;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.SimpleTypeFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface JwtSignAlgorithmConfig extends XmlString
{
    public static final SimpleTypeFactory<JwtSignAlgorithmConfig> Factory = new SimpleTypeFactory<JwtSignAlgorithmConfig>(
            TypeSystemHolder.typeSystem, "jwtsignalgorithmf545type");
    public static final SchemaType type = Factory.getType();

    /**
     * The constants are looked up through Enum.forString, so they are the same instances that the
     * table holds.
     */
    Enum NONE = Enum.forString("None");
    Enum HS_256 = Enum.forString("HS256");
    Enum RS_256 = Enum.forString("RS256");

    /**
     * These repeat the Enum codes at interface level, so callers can switch on intValue without
     * naming the nested class.
     */
    int INT_NONE = Enum.INT_NONE;
    int INT_HS_256 = Enum.INT_HS_256;
    int INT_RS_256 = Enum.INT_RS_256;

    /**
     * getEnumValue returns the current value as the generic enum base type, which callers cast to
     * Enum to compare against the constants above.
     */
    StringEnumAbstractBase getEnumValue();

    void setEnumValue(StringEnumAbstractBase e);

    public static final class Enum extends StringEnumAbstractBase
    {
        static final int INT_NONE = 1;
        static final int INT_HS_256 = 2;
        static final int INT_RS_256 = 3;

        public static Enum forString(java.lang.String s)
        {
            return (Enum) table.forString(s);
        }

        public static Enum forInt(int i)
        {
            return (Enum) table.forInt(i);
        }

        private Enum(java.lang.String s, int i)
        {
            super(s, i);
        }

        /**
         * Lookup table for forString and forInt. For example, forString("RS256") and forInt(3)
         * both return the same RS256 instance.
         */
        public static final StringEnumAbstractBase.Table table = new StringEnumAbstractBase.Table(new Enum[] {
                new Enum("None", INT_NONE), new Enum("HS256", INT_HS_256), new Enum("RS256", INT_RS_256), });
        private static final long serialVersionUID = 1L;

        /**
         * During deserialization this replaces the new copy with the table instance for its int
         * code, for example code 2 resolves to HS_256, so identity comparisons with the constants
         * keep working.
         */
        private java.lang.Object readResolve()
        {
            return forInt(intValue());
        }
    }
}
