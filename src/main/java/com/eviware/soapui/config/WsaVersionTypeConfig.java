/*
 * Defines a schema-typed string limited to three listed texts. Its nested XMLBeans string
 * enumeration maps each text to one shared constant and to a small int that can be used in switch
 * statements.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.StringEnumAbstractBase;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.SimpleTypeFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface WsaVersionTypeConfig extends XmlString {
	SimpleTypeFactory<WsaVersionTypeConfig> Factory = new SimpleTypeFactory<>(TypeSystemHolder.typeSystem,
			"wsaversiontypebf03type");
	SchemaType type = Factory.getType();

	/**
	 * Each constant is fetched from Enum.table, so X_200508 is the same instance that
	 * forString("200508") returns.
	 */
	Enum X_200508 = Enum.forString("200508");
	Enum X_200408 = Enum.forString("200408");
	Enum NONE = Enum.forString("NONE");

	/**
	 * The int mirrors are compile-time constants, 1, 2 and 3 in table order, and can serve as
	 * switch labels on intValue().
	 */
	int INT_X_200508 = Enum.INT_X_200508;
	int INT_X_200408 = Enum.INT_X_200408;
	int INT_NONE = Enum.INT_NONE;

	StringEnumAbstractBase getEnumValue();

	void setEnumValue(StringEnumAbstractBase enumValue);

	public static final class Enum extends StringEnumAbstractBase {
		static final int INT_X_200508 = 1;
		static final int INT_X_200408 = 2;
		static final int INT_NONE = 3;

		/**
		 * Looks the text up in table; text outside the three listed values finds no constant.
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
				new Enum("200508", INT_X_200508), new Enum("200408", INT_X_200408), new Enum("NONE", INT_NONE), });
		private static final long serialVersionUID = 1L;

		/**
		 * On deserialisation, the object read in is swapped for the table constant with the same
		 * int, so identity comparisons still hold.
		 */
		private Object readResolve() {
			return forInt(intValue());
		}
	}
}
