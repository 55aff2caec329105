/*
 * Defines the schema string type for the run mode, limited to PARALLELL, SINGLETON_AND_WAIT and
 * SINGLETON_AND_FAIL. The nested Enum maps each text to one shared instance with an int code from
 * 1 to 3. The interface constants are looked up in Enum.table by text, so that text must match the
 * table entries exactly.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.StringEnumAbstractBase;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.SimpleTypeFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface RunTestCaseRunModeTypeConfig extends XmlString {
	SimpleTypeFactory<RunTestCaseRunModeTypeConfig> Factory = new SimpleTypeFactory<RunTestCaseRunModeTypeConfig>(
			TypeSystemHolder.typeSystem, "runtestcaserunmodetype1155type");
	SchemaType type = Factory.getType();
	Enum PARALLELL = Enum.forString("PARALLELL");
	Enum SINGLETON_AND_WAIT = Enum.forString("SINGLETON_AND_WAIT");
	Enum SINGLETON_AND_FAIL = Enum.forString("SINGLETON_AND_FAIL");
	int INT_PARALLELL = 1;
	int INT_SINGLETON_AND_WAIT = 2;
	int INT_SINGLETON_AND_FAIL = 3;

	StringEnumAbstractBase getEnumValue();

	void setEnumValue(StringEnumAbstractBase value);

	public final static class Enum extends StringEnumAbstractBase {
		static final int INT_PARALLELL = 1;

		/**
		 * Looks the text up in table by exact string, so SINGLETON_AND_WAIT resolves to the
		 * instance with code 2.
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

		static final int INT_SINGLETON_AND_WAIT = 2;

		static final int INT_SINGLETON_AND_FAIL = 3;

		private static final long serialVersionUID = 1L;

		/**
		 * Returns the canonical table instance after deserialization, so run modes can still be
		 * compared with ==.
		 */
		private Object readResolve() {
			return forInt(intValue());
		}

		public static final StringEnumAbstractBase.Table table = new StringEnumAbstractBase.Table(new Enum[] {
				new Enum("PARALLELL", INT_PARALLELL), new Enum("SINGLETON_AND_WAIT", INT_SINGLETON_AND_WAIT),
				new Enum("SINGLETON_AND_FAIL", INT_SINGLETON_AND_FAIL), });
	}
}
