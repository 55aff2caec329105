/*
 * Defines the schema string type that limits a representation kind to REQUEST, RESPONSE or FAULT.
 * The nested Enum keeps one shared instance per text together with its int code. The interface
 * constants resolve through Enum.forString, so they are the same objects held in Enum.table.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.StringEnumAbstractBase;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.SimpleTypeFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface RestResourceRepresentationTypeConfig extends XmlString {
	SimpleTypeFactory<RestResourceRepresentationTypeConfig> Factory = new SimpleTypeFactory<RestResourceRepresentationTypeConfig>(
			TypeSystemHolder.typeSystem, "restresourcerepresentationtyped927type");
	SchemaType type = Factory.getType();
	Enum REQUEST = Enum.forString("REQUEST");
	Enum RESPONSE = Enum.forString("RESPONSE");
	Enum FAULT = Enum.forString("FAULT");
	/**
	 * These codes must match the Enum's own INT_ values and the ones used to build table, because
	 * forInt and intValue rely on them; for example, forInt(2) yields RESPONSE.
	 */
	int INT_REQUEST = 1;
	int INT_RESPONSE = 2;
	int INT_FAULT = 3;

	StringEnumAbstractBase getEnumValue();

	void setEnumValue(StringEnumAbstractBase value);

	public final static class Enum extends StringEnumAbstractBase {
		static final int INT_REQUEST = 1;

		/**
		 * Returns the enum instance for the given text.
		 */
		public static Enum forString(String s) {
			return (Enum) table.forString(s);
		}

		/**
		 * Returns the enum instance for the given int value.
		 */
		public static Enum forInt(int i) {
			return (Enum) table.forInt(i);
		}

		private Enum(String s, int i) {
			super(s, i);
		}

		static final int INT_RESPONSE = 2;

		static final int INT_FAULT = 3;

		private static final long serialVersionUID = 1L;

		/**
		 * Deserialization replaces the copy that was read with the table instance that has the
		 * same code, so identity comparisons with REQUEST, RESPONSE and FAULT keep working.
		 */
		private Object readResolve() {
			return forInt(intValue());
		}

		public static final StringEnumAbstractBase.Table table = new StringEnumAbstractBase.Table(new Enum[] {
				new Enum("REQUEST", INT_REQUEST), new Enum("RESPONSE", INT_RESPONSE),
				new Enum("FAULT", INT_FAULT), });
	}
}
