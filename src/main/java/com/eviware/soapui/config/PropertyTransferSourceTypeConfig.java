/*
 * Defines a string-valued XML type limited to six source keywords, backed by an XmlBeans string
 * enum table that maps each keyword to a fixed int code. The public Enum constants and the INT_
 * copies let callers compare values with == or switch on the codes. readResolve keeps deserialized
 * values pointing at the same table instances.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.schema.SimpleTypeFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface PropertyTransferSourceTypeConfig extends org.apache.xmlbeans.XmlString {
	public static final SimpleTypeFactory<PropertyTransferSourceTypeConfig> Factory = new SimpleTypeFactory<PropertyTransferSourceTypeConfig>(
			TypeSystemHolder.typeSystem, "propertytransfersourcetype207btype");
	public static final SchemaType type = Factory.getType();

	public org.apache.xmlbeans.StringEnumAbstractBase getEnumValue();

	public void setEnumValue(org.apache.xmlbeans.StringEnumAbstractBase e);

	/**
	 * Instances are created only while table is built; the private constructor prevents any
	 * others, which is what makes == between values meaningful.
	 */
	public static final class Enum extends org.apache.xmlbeans.StringEnumAbstractBase {

		public static Enum forString(java.lang.String s) {
			// Looks up the exact string as keyed in table, so "RESPONSE" yields the entry built
			// with INT_RESPONSE, code 2.
			return (Enum) table.forString(s);
		}

		public static Enum forInt(int i) {
			return (Enum) table.forInt(i);
		}

		private Enum(java.lang.String s, int i) {
			super(s, i);
		}

		/**
		 * Codes start at 1 and pair each keyword with its entry in table; forInt(3) returns the
		 * ENDPOINT entry.
		 */
		static final int INT_REQUEST = 1;
		static final int INT_RESPONSE = 2;
		static final int INT_ENDPOINT = 3;
		static final int INT_DOMAIN = 4;
		static final int INT_USERNAME = 5;
		static final int INT_PASSWORD = 6;

		public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table = new org.apache.xmlbeans.StringEnumAbstractBase.Table(
				new Enum[] { new Enum("REQUEST", INT_REQUEST), new Enum("RESPONSE", INT_RESPONSE),
						new Enum("ENDPOINT", INT_ENDPOINT), new Enum("DOMAIN", INT_DOMAIN),
						new Enum("USERNAME", INT_USERNAME), new Enum("PASSWORD", INT_PASSWORD), });
		private static final long serialVersionUID = 1L;

		/**
		 * Replaces a deserialized copy with the table entry that has the same code, so code 6
		 * resolves to PASSWORD and identity comparisons stay valid.
		 */
		private java.lang.Object readResolve() {
			return forInt(intValue());
		}
	}

	/**
	 * These lookups trigger Enum's class initialization, so table is built before any constant
	 * here is read.
	 */
	public static final Enum REQUEST = Enum.forString("REQUEST");
	public static final Enum RESPONSE = Enum.forString("RESPONSE");
	public static final Enum ENDPOINT = Enum.forString("ENDPOINT");
	public static final Enum DOMAIN = Enum.forString("DOMAIN");
	public static final Enum USERNAME = Enum.forString("USERNAME");
	public static final Enum PASSWORD = Enum.forString("PASSWORD");
	/**
	 * Public copies of the package-private codes inside Enum, for use as switch labels against
	 * intValue().
	 */
	public static final int INT_REQUEST = Enum.INT_REQUEST;
	public static final int INT_RESPONSE = Enum.INT_RESPONSE;
	public static final int INT_ENDPOINT = Enum.INT_ENDPOINT;
	public static final int INT_DOMAIN = Enum.INT_DOMAIN;
	public static final int INT_USERNAME = Enum.INT_USERNAME;
	public static final int INT_PASSWORD = Enum.INT_PASSWORD;
}
