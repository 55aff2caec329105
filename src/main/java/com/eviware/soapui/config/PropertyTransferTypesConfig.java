/*
 * Defines a string-valued XML type limited to three expression-kind keywords: XPATH, XQUERY and
 * JSONPATH. It uses the same enum-table pattern as the transfer source type, so each keyword has
 * exactly one shared instance and one int code.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.schema.SimpleTypeFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface PropertyTransferTypesConfig extends org.apache.xmlbeans.XmlString {
	public static final SimpleTypeFactory<PropertyTransferTypesConfig> Factory = new SimpleTypeFactory<PropertyTransferTypesConfig>(
			TypeSystemHolder.typeSystem, "propertytransfertypesc669type");
	public static final SchemaType type = Factory.getType();

	public org.apache.xmlbeans.StringEnumAbstractBase getEnumValue();

	public void setEnumValue(org.apache.xmlbeans.StringEnumAbstractBase e);

	public static final class Enum extends org.apache.xmlbeans.StringEnumAbstractBase {

		public static Enum forString(java.lang.String s) {
			return (Enum) table.forString(s);
		}

		public static Enum forInt(int i) {
			return (Enum) table.forInt(i);
		}

		private Enum(java.lang.String s, int i) {
			super(s, i);
		}

		static final int INT_XPATH = 1;
		static final int INT_XQUERY = 2;
		static final int INT_JSONPATH = 3;

		/**
		 * forString("XQUERY") and forInt(2) both return the single entry built here with
		 * INT_XQUERY.
		 */
		public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table = new org.apache.xmlbeans.StringEnumAbstractBase.Table(
				new Enum[] { new Enum("XPATH", INT_XPATH), new Enum("XQUERY", INT_XQUERY),
						new Enum("JSONPATH", INT_JSONPATH), });
		private static final long serialVersionUID = 1L;

		/**
		 * Restores the canonical instance after deserialization, so a deserialized value with code
		 * 3 is the same object as JSONPATH under ==.
		 */
		private java.lang.Object readResolve() {
			return forInt(intValue());
		}
	}

	public static final Enum XPATH = Enum.forString("XPATH");
	public static final Enum XQUERY = Enum.forString("XQUERY");
	public static final Enum JSONPATH = Enum.forString("JSONPATH");
	/**
	 * Public mirrors of the package-private codes, usable as switch labels against intValue().
	 */
	public static final int INT_XPATH = Enum.INT_XPATH;
	public static final int INT_XQUERY = Enum.INT_XQUERY;
	public static final int INT_JSONPATH = Enum.INT_JSONPATH;
}
