/*
 * Models a string simple type limited to two values, "1_1" and "1_2", which map to the ints 1 and
 * 2 through a shared lookup table. Callers compare by the Enum constants or the int codes rather
 * than by raw strings.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.StringEnumAbstractBase;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.SimpleTypeFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface SoapVersionTypesConfig extends XmlString {
    SimpleTypeFactory<com.eviware.soapui.config.SoapVersionTypesConfig> Factory = new SimpleTypeFactory(
            TypeSystemHolder.typeSystem, "soapversiontypesc164type");
    SchemaType type = Factory.getType();
    /**
     * Initialising this constant triggers initialisation of the nested Enum class, which builds
     * the table before forString looks up "1_1".
     */
    Enum X_1_1 = Enum.forString("1_1");
    Enum X_1_2 = Enum.forString("1_2");
    int INT_X_1_1 = Enum.INT_X_1_1;
    int INT_X_1_2 = Enum.INT_X_1_2;

    StringEnumAbstractBase getEnumValue();

    void setEnumValue(StringEnumAbstractBase value);

    public final class Enum extends StringEnumAbstractBase {
        public static Enum forString(String s) {
            return (Enum) table.forString(s);
        }

        public static Enum forInt(int i) {
            return (Enum) table.forInt(i);
        }

        private Enum(String s, int i) {
            super(s, i);
        }

        static final int INT_X_1_1 = 1;
        static final int INT_X_1_2 = 2;
        /**
         * Each string is paired with its int code, for example forString("1_2") finds the entry
         * with intValue 2, and forInt(2) finds that same instance.
         */
        public static final Table table = new Table(new Enum[]{
            new Enum("1_1", 1),
            new Enum("1_2", 2),});
        private static final long serialVersionUID = 1L;

        /**
         * After deserialisation this swaps the new object for the table's instance with the same
         * int code, so the values stay one per code and can still be compared with ==.
         */
        private Object readResolve() {
            return forInt(intValue());
        }
    }
}
