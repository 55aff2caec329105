/*
 * Restricts an XML string to six value-type words: the three scalar kinds TEXT, NUMBER and BOOLEAN
 * and their ARRAY_ counterparts, each paired with an int code from 1 to 6. The nested Enum holds
 * one table of instances, and forString, forInt and the interface constants all resolve through
 * it.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.StringEnumAbstractBase;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.SimpleTypeFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML ConditionalMatchValueType.
 * <p/>
 * This is an atomic type that is a restriction of org.apache.xmlbeans.XmlString.
 */
public interface ConditionalMatchValueTypeConfig extends XmlString {
    SimpleTypeFactory<ConditionalMatchValueTypeConfig> Factory = new SimpleTypeFactory<>(TypeSystemHolder.typeSystem, "conditionalmatchvaluetype8b96type");
    SchemaType type = Factory.getType();
    Enum TEXT = Enum.forString("TEXT");
    Enum NUMBER = Enum.forString("NUMBER");
    Enum BOOLEAN = Enum.forString("BOOLEAN");
    Enum ARRAY_TEXT = Enum.forString("ARRAY_TEXT");
    Enum ARRAY_NUMBER = Enum.forString("ARRAY_NUMBER");
    Enum ARRAY_BOOLEAN = Enum.forString("ARRAY_BOOLEAN");
    /**
     * Each array kind's code is its scalar kind's code plus three; for example, TEXT is 1 and
     * ARRAY_TEXT is 4, matching the table below.
     */
    int INT_TEXT = 1;
    int INT_NUMBER = 2;
    int INT_BOOLEAN = 3;
    int INT_ARRAY_TEXT = 4;
    int INT_ARRAY_NUMBER = 5;
    int INT_ARRAY_BOOLEAN = 6;

    StringEnumAbstractBase getEnumValue();

    void setEnumValue(StringEnumAbstractBase e);

    final class Enum extends StringEnumAbstractBase {
        static final int INT_TEXT = 1;
        static final int INT_NUMBER = 2;
        static final int INT_BOOLEAN = 3;
        static final int INT_ARRAY_TEXT = 4;
        static final int INT_ARRAY_NUMBER = 5;
        static final int INT_ARRAY_BOOLEAN = 6;
        /**
         * The int given to each constructor must agree with the INT_ constants, since forInt and
         * readResolve find entries by that number.
         */
        public static final StringEnumAbstractBase.Table table = new StringEnumAbstractBase.Table(new Enum[]{new Enum("TEXT", 1), new Enum("NUMBER", 2), new Enum("BOOLEAN", 3), new Enum("ARRAY_TEXT", 4), new Enum("ARRAY_NUMBER", 5), new Enum("ARRAY_BOOLEAN", 6),});
        private static final long serialVersionUID = 1L;

        private Enum(String s, int i) {
            super(s, i);
        }

        public static Enum forString(String s) {
            return (Enum) table.forString(s);
        }

        public static Enum forInt(int i) {
            return (Enum) table.forInt(i);
        }

        private Object readResolve() {
            return forInt(intValue());
        }
    }
}
