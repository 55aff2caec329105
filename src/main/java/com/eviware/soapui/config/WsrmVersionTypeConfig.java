/*
 * Defines a schema-typed string limited to three listed texts. Its nested XMLBeans string
 * enumeration maps each text to one shared constant and to a small int for switch statements.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.StringEnumAbstractBase;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.SimpleTypeFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface WsrmVersionTypeConfig extends XmlString {
	SimpleTypeFactory<WsrmVersionTypeConfig> Factory = new SimpleTypeFactory<>(TypeSystemHolder.typeSystem,
			"wsrmversiontype9b47type");
	SchemaType type = Factory.getType();

	/**
	 * Each constant is the table instance for its text, so it can be compared with == or by
	 * intValue().
	 */
	Enum X_1_0 = Enum.forString("1.0");
	Enum X_1_1 = Enum.forString("1.1");
	Enum X_1_2 = Enum.forString("1.2");

	/**
	 * Compile-time ints 1, 2 and 3 follow table order, so INT_X_1_1 equals 2 and works as a switch
	 * label.
	 */
	int INT_X_1_0 = Enum.INT_X_1_0;
	int INT_X_1_1 = Enum.INT_X_1_1;
	int INT_X_1_2 = Enum.INT_X_1_2;

	StringEnumAbstractBase getEnumValue();

	void setEnumValue(StringEnumAbstractBase enumValue);

	public static final class Enum extends StringEnumAbstractBase {
		static final int INT_X_1_0 = 1;
		static final int INT_X_1_1 = 2;
		static final int INT_X_1_2 = 3;

		/**
		 * Text other than the three listed, such as "1.3", finds no entry in table.
		 */
		public static Enum forString(String s) {
			return (Enum) table.forString(s);
		}

		public static Enum forInt(int i) {
			return (Enum) table.forInt(i);
		}

		private Enum(String s, int i) {
			super(s, i);
		}

		public static final StringEnumAbstractBase.Table table = new StringEnumAbstractBase.Table(new Enum[] {
				new Enum("1.0", INT_X_1_0), new Enum("1.1", INT_X_1_1), new Enum("1.2", INT_X_1_2), });
		private static final long serialVersionUID = 1L;

		/**
		 * Deserialisation replaces the object read in with the table constant for its int, so
		 * identity checks against X_1_0 and its peers stay valid.
		 */
		private Object readResolve() {
			return forInt(intValue());
		}
	}
}
