package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.StringEnumAbstractBase;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.SimpleTypeFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * String-valued schema type restricted to the three values below. Setting any other string makes
 * the document invalid against the schema.
 */
public interface GraphQLOperationGroupEnumConfig extends XmlString {
    SimpleTypeFactory<GraphQLOperationGroupEnumConfig> Factory = new SimpleTypeFactory<>(TypeSystemHolder.typeSystem, "graphqloperationgroupenum5c40type");
    SchemaType type = Factory.getType();

    /**
     * These literals must match the strings in Enum.table exactly, or forString returns null and
     * the constant is null.
     */
    Enum QUERY = Enum.forString("query");
    Enum MUTATION = Enum.forString("mutation");
    Enum SUBSCRIPTION = Enum.forString("subscription");

    /**
     * Copies of the Enum codes, so switch statements can use either name.
     */
    int INT_QUERY = Enum.INT_QUERY;
    int INT_MUTATION = Enum.INT_MUTATION;
    int INT_SUBSCRIPTION = Enum.INT_SUBSCRIPTION;

    /**
     * Gets the enum value
     */
    StringEnumAbstractBase getEnumValue();

    /**
     * Sets the enum value
     */
    void setEnumValue(StringEnumAbstractBase enumValue);

    /**
     * Enumeration value class for com.eviware.soapui.config.GraphQLOperationGroupEnumConfig.
     * These enum values can be used as follows:
     * <pre>
     * enum.toString(); // returns the string value of the enum
     * enum.intValue(); // returns an int value, useful for switches
     * // e.g., case Enum.INT_RED
     * Enum.forString(s); // returns the enum value for a string
     * Enum.forInt(i); // returns the enum value for an int
     * </pre>
     * Enumeration objects are immutable singleton objects that
     * can be compared using == object equality. They have no
     * public constructor. See the constants defined within this
     * class for all the valid values.
     */
    final class Enum extends StringEnumAbstractBase {
        /**
         * Codes start at 1. forInt with 0 or any code not listed in table returns null.
         */
        static final int INT_QUERY = 1;
        static final int INT_MUTATION = 2;
        static final int INT_SUBSCRIPTION = 3;

        /**
         * Returns the enum value for a string, or null if none.
         */
        public static Enum forString(String s) {
            return (Enum) table.forString(s);
        }

        /**
         * Returns the enum value corresponding to an int, or null if none.
         */
        public static Enum forInt(int i) {
            return (Enum) table.forInt(i);
        }

        private Enum(String s, int i) {
            super(s, i);
        }


        /**
         * The only instances that exist, since the constructor is private. This is what makes ==
         * comparison valid.
         */
        public static final Table table = new Table(new Enum[]{
                new Enum("query", INT_QUERY),
                new Enum("mutation", INT_MUTATION),
                new Enum("subscription", INT_SUBSCRIPTION),
        });
        private static final long serialVersionUID = 1L;

        /**
         * Swaps a deserialized copy for the matching singleton, so == still holds after Java
         * serialization.
         */
        private Object readResolve() {
            return forInt(intValue());
        }
    }
}
