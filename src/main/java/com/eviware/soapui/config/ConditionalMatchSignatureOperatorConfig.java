/*
 * Restricts an XML string to the two operator words EXISTS and SIZE_OF, exposed both as shared
 * Enum instances and as the int codes 1 and 2. The nested Enum keeps one table of instances, and
 * forString, forInt and the constants all return entries from that table.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.StringEnumAbstractBase;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.SimpleTypeFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML ConditionalMatchSignatureOperator.
 * <p/>
 * This is an atomic type that is a restriction of org.apache.xmlbeans.XmlString.
 */
public interface ConditionalMatchSignatureOperatorConfig extends XmlString {
    SimpleTypeFactory<ConditionalMatchSignatureOperatorConfig> Factory = new SimpleTypeFactory<>(TypeSystemHolder.typeSystem, "conditionalmatchsignatureoperatorb485type");
    SchemaType type = Factory.getType();
    /**
     * These constants call Enum.forString, which reads the nested class's table, so the names here
     * must match the names in the table exactly.
     */
    Enum EXISTS = Enum.forString("EXISTS");
    Enum SIZE_OF = Enum.forString("SIZE_OF");
    int INT_EXISTS = 1;
    int INT_SIZE_OF = 2;

    StringEnumAbstractBase getEnumValue();

    void setEnumValue(StringEnumAbstractBase e);

    final class Enum extends StringEnumAbstractBase {
        static final int INT_EXISTS = 1;
        static final int INT_SIZE_OF = 2;
        public static final StringEnumAbstractBase.Table table = new StringEnumAbstractBase.Table(new Enum[]{new Enum("EXISTS", 1), new Enum("SIZE_OF", 2),});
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

        /**
         * Swaps a deserialized copy for the table entry with the same int, so == comparisons
         * against EXISTS and SIZE_OF keep holding.
         */
        private Object readResolve() {
            return forInt(intValue());
        }
    }
}
